/*
 * Looks up each sign-up form view by resource id, stores it in the matching field of a
 * SignUpActivity, and nulls those fields again on unbind. The one-argument constructor searches
 * from the window's decor view, and the two-argument one does the actual lookups. unbind works
 * once per binding; a second call throws because the stored target is already cleared.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // The decor view is the window's top-level view, so every id in the content layout can be
    // found from it, provided the content view was set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, and the quoted field name
    // appears in that error.
    target.editID = Utils.findRequiredViewAsType(source, R.id.id_sign_up, "field 'editID'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.password_signup, "field 'editPassword'", EditText.class);
    target.editPassword2 = Utils.findRequiredViewAsType(source, R.id.password_confirm_signup, "field 'editPassword2'", EditText.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.email_signup, "field 'editMail'", EditText.class);
    target.editPin = Utils.findRequiredViewAsType(source, R.id.pin_number_signup, "field 'editPin'", EditText.class);
    target.editPin2 = Utils.findRequiredViewAsType(source, R.id.pin_confirm_signup, "field 'editPin2'", EditText.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ImageView.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_signup, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields is what makes a repeated unbind hit the
    // check above.
    this.target = null;

    target.editID = null;
    target.editPassword = null;
    target.editPassword2 = null;
    target.editMail = null;
    target.editPin = null;
    target.editPin2 = null;
    target.imBackground = null;
    target.btnSignUp = null;
    target.checkBox = null;
  }
}
