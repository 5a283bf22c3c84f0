/*
 * Keeps a context, an image view and a drawable resource id from construction. Each call to
 * setBackground looks the drawable up and puts it in the view, so the call can be repeated.
 */
package com.ixdara.switchapp.Utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Shows a screen's background drawable in its background view.
 */
public class BackgroundUtils {
    private final Context context;
    private final ImageView imageView;
    private final int drawableId;

    public BackgroundUtils(Context context, ImageView imageView, int drawableId) {
        this.context = context;
        this.imageView = imageView;
        this.drawableId = drawableId;
    }

    public void setBackground() {
        // The drawable is resolved against the context's theme, and an id with no matching
        // resource throws Resources.NotFoundException.
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
    }
}
