/*
 * Binds MainActivity's progress bar and background image by id from the window's decor view, and
 * nulls both fields on unbind. A lookup throws if its view is missing or of another type, and a
 * second unbind throws IllegalStateException.
 */
package com.ixdara.switchapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'bar'", ProgressBar.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.imBackground = null;
  }
}
