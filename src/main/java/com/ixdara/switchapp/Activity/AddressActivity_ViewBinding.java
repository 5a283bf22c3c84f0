/*
 * Binds AddressActivity's @BindView fields to views by id and clears them again on unbind. The
 * one-argument constructor searches the activity window's decor view, so it needs the content view
 * to be set first. Each lookup throws an exception naming the field if its id is missing or the
 * view is of another type.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the six fields in the order they are declared. A failed lookup stops the binding
   * partway, which leaves the later fields null.
   */
  public AddressActivity_ViewBinding(AddressActivity target, View source) {
    this.target = target;

    target.imBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imBack'", ImageView.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ImageView.class);
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'lvAddress'", RecyclerView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.name, "field 'editName'", EditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.address_wallet, "field 'editAddress'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here and touches no fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBack = null;
    target.imBackground = null;
    target.lvAddress = null;
    target.editName = null;
    target.editAddress = null;
    target.btnSave = null;
  }
}
