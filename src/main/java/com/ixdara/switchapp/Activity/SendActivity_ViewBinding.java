/*
 * Looks up each view that SendActivity marks with @BindView and assigns it to the matching field,
 * then clears those fields again in unbind. The one-argument constructor searches the window's
 * decor view, so setContentView must have run first. findRequiredViewAsType fails with a message
 * naming the field when the id is absent or the view has another type.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class SendActivity_ViewBinding implements Unbinder {
  private SendActivity target;

  public SendActivity_ViewBinding(SendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendActivity_ViewBinding(SendActivity target, View source) {
    this.target = target;

    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ImageView.class);
    target.saveAddress = Utils.findRequiredViewAsType(source, R.id.save_recipient, "field 'saveAddress'", TextView.class);
    target.BalanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'BalanceCoin'", TextView.class);
    target.imBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imBack'", ImageView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.name_address, "field 'editName'", AutoCompleteTextView.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'editAddress'", EditText.class);
    target.editCoin = Utils.findRequiredViewAsType(source, R.id.edit_coin, "field 'editCoin'", EditText.class);
    target.btnScanner = Utils.findRequiredViewAsType(source, R.id.ScannerOpen, "field 'btnScanner'", Button.class);
    target.btnTransfer = Utils.findRequiredViewAsType(source, R.id.btn_transfer, "field 'btnTransfer'", Button.class);
  }

  @Override
  public void unbind() {
    SendActivity target = this.target;
    // unbind works once: target is cleared first, so a second call throws. Nulling the fields lets
    // the views be collected after the screen is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBackground = null;
    target.saveAddress = null;
    target.BalanceCoin = null;
    target.imBack = null;
    target.editName = null;
    target.editAddress = null;
    target.editCoin = null;
    target.btnScanner = null;
    target.btnTransfer = null;
  }
}
