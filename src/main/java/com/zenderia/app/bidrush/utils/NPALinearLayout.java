package com.zenderia.app.bidrush.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager with predictive item animations off, so lists whose data change outside
 * the adapter's notifications do not crash the RecyclerView's pre-layout.
 */
public class NPALinearLayout extends LinearLayoutManager {

    public NPALinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
