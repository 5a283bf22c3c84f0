/*
 * Looks up each view of the login layout by id, stores it in the LogInActivity field of the same
 * role, and sets those fields back to null on unbind.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class LogInActivity_ViewBinding implements Unbinder {
  private LogInActivity target;

  public LogInActivity_ViewBinding(LogInActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public LogInActivity_ViewBinding(LogInActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // class; the quoted field name goes into that error.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.editID = Utils.findRequiredViewAsType(source, R.id.id_login, "field 'editID'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.password_login, "field 'editPassword'", EditText.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    LogInActivity target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.btnSignUp = null;
    target.btnLogin = null;
    target.editID = null;
    target.editPassword = null;
    target.imBackground = null;
  }
}
