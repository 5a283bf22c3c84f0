/*
 * Looks up each view of the receive layout by id and stores it in the matching ReceiveActivity
 * field, then sets those fields back to null on unbind.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class ReceiveActivity_ViewBinding implements Unbinder {
  private ReceiveActivity target;

  public ReceiveActivity_ViewBinding(ReceiveActivity target) {
    // Uses the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ReceiveActivity_ViewBinding(ReceiveActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or its view is not the stated class, naming the field in the
    // message.
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_wallet, "field 'address'", TextView.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'btnCopy'", Button.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.im_receive, "field 'receive'", ImageView.class);
    target.imBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReceiveActivity target = this.target;
    // Unbinding twice throws, since the target was dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBackground = null;
    target.address = null;
    target.btnCopy = null;
    target.receive = null;
    target.imBack = null;
  }
}
