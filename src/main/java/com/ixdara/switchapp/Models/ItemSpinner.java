/*
 * Contract for spinner rows: colour, title, subtitle and icon drawable.
 */
package com.ixdara.switchapp.Models;

import android.graphics.drawable.Drawable;

public interface ItemSpinner {
    int getColor();

    String getTitle();

    String getSubtitle();

    Drawable getIconDrawable();


}
