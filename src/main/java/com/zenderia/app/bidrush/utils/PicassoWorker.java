/*
 * Keeps one shared instance that asks Picasso to load the image at a URL into an ImageView.
 */
package com.zenderia.app.bidrush.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoWorker {

    private static PicassoWorker instance = new PicassoWorker();

    public static PicassoWorker getInstance() {
        return instance;
    }

    public void loadImageOntoView(final Context c, String url, final ImageView imageView) {
        Picasso.with(c).load(url).into(imageView);
    }
}
