/*
 * Wraps Glide requests in two static helpers: one loads a URL straight into a view, and the other
 * also drives a progress bar through a RequestListener. Glide.with is reached only with a non-null
 * context.
 */
package com.misano.digidental.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads pictures from their URLs into image views with Glide. A missing context loads nothing.
 */
public class ImageLoaderHelper {

    public static void displayImage(Context context, ImageView imageView, String url) {
        if (context != null) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * Shows the progress bar while loading and hides it when the load ends, well or not.
     */
    public static void displayImage(Context context, ImageView imageView, String url, final ProgressBar loading) {
        if (context == null) {
            return;
        }
        // loading must not be null, because it is dereferenced right after the context check; it
        // is shown before the request is made, and both listener callbacks hide it.
        loading.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                // Returning false lets Glide carry on as usual: it sets its error drawable, if one
                // is configured, here and the image in onResourceReady. Returning true would mean
                // the listener had handled the target itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }
}
