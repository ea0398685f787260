package com.zenderia.app.bidrush.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;

/**
 * Tooltip bubble shown once above the precap plus button. A tap on it or outside it closes it.
 */
public class TooltipWindow {

    private static final String TOOLTIP_TEXT = "Tap + to raise your bid cap";

    private PopupWindow mTipWindow;
    private TextView mContentView;

    public TooltipWindow(Context context) {
        BubbleDrawable bubble = new BubbleDrawable(BubbleDrawable.CENTER);
        bubble.setCornerRadius(20);
        bubble.setColor(context.getResources().getColor(R.color.gray_dark));
        bubble.setPadding(25, 25, 25, 25);

        mContentView = new TextView(context);
        mContentView.setText(TOOLTIP_TEXT);
        mContentView.setTextColor(context.getResources().getColor(R.color.pure_white));
        mContentView.setBackgroundDrawable(bubble);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipWindow.dismiss();
            }
        });

        mTipWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is what lets an outside touch dismiss the window.
        mTipWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTipWindow.setOutsideTouchable(true);
    }

    /**
     * Places the bubble centred above the anchor, its pointer touching the anchor's top edge.
     */
    public void showToolTip(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = location[0] + anchor.getWidth() / 2 - mContentView.getMeasuredWidth() / 2;
        int y = location[1] - mContentView.getMeasuredHeight();

        mTipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
