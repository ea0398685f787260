package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for the wave swipe refresh library's WaveSwipeRefreshLayout: the support library's
 * SwipeRefreshLayout (pull down to call the listener, setRefreshing, setEnabled), whose wave
 * colour becomes the spinner's background colour.
 */
public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    /** The listener shape callers implement: onRefresh() when the user pulls to refresh. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public WaveSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveRGBColor(int r, int g, int b) {
        setProgressBackgroundColorSchemeColor(Color.rgb(r, g, b));
        setColorSchemeColors(Color.WHITE);
    }
}
