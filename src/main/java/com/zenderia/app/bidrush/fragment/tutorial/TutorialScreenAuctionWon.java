/*
 * Shows the tutorial's auction-won message: it inflates the layout, binds three views and gives
 * the bubble the dialog_bubble background with an animation that slides it in from the bottom. The
 * bound views are released when the fragment's view is destroyed.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.utils.Animations;

public class TutorialScreenAuctionWon extends TutorialDialogFragment {
    @BindView(R.id.tutorial_fragment_auction_won_text)
    TextView mText;
    @BindView(R.id.tutorial_fragment_auction_won_bubble)
    LinearLayout mBubble;
    @BindView(R.id.tutorial_fragment_auction_won__kenny)
    ImageView mKenny;

    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the bound views.
     */
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment_auction_won, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    private void initUI() {
        initBubble();
    }

    private void initBubble() {
        mBubble.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bubble));
        mBubble.setAnimation(Animations.getInstance().inFromBottomAnimation());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the super call; each onCreateView stores a new unbinder, so this runs once
        // for each view that was created.
        mUnbinder.unbind();
    }
}
