/*
 * Connects six views from the ChangePassActivity layout to that activity's fields, and later
 * clears them. The one-argument constructor uses the window's decor view as the root and hands off
 * to the two-argument constructor. That constructor looks up each id and assigns the view, cast to
 * its expected widget type. unbind nulls the same fields, and it can succeed only once per
 * binding.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class ChangePassActivity_ViewBinding implements Unbinder {
    private ChangePassActivity target;

    public ChangePassActivity_ViewBinding(ChangePassActivity changePassActivity) {
        this(changePassActivity, changePassActivity.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: per ButterKnife, findRequiredViewAsType fails with an exception
     * naming the quoted field if the id is missing from the view tree or has another type.
     */
    public ChangePassActivity_ViewBinding(ChangePassActivity changePassActivity, View view) {
        this.target = changePassActivity;
        changePassActivity.imBackground = Utils.findRequiredViewAsType(view, R.id.im_background, "field 'imBackground'", ImageView.class);
        changePassActivity.currentPass = Utils.findRequiredViewAsType(view, R.id.edit_current_password, "field 'currentPass'", EditText.class);
        changePassActivity.newPass = Utils.findRequiredViewAsType(view, R.id.new_password, "field 'newPass'", EditText.class);
        changePassActivity.confirmPass = Utils.findRequiredViewAsType(view, R.id.edit_confirm_password, "field 'confirmPass'", EditText.class);
        changePassActivity.back = Utils.findRequiredViewAsType(view, R.id.im_back, "field 'back'", ImageView.class);
        changePassActivity.btnChange = Utils.findRequiredViewAsType(view, R.id.btn_change, "field 'btnChange'", Button.class);
    }

    /**
     * target is cleared before the fields, so a second call finds null and takes the throwing path
     * below instead of silently doing nothing.
     */
    public void unbind() {
        ChangePassActivity changePassActivity = this.target;
        if (changePassActivity != null) {
            this.target = null;
            changePassActivity.imBackground = null;
            changePassActivity.currentPass = null;
            changePassActivity.newPass = null;
            changePassActivity.confirmPass = null;
            changePassActivity.back = null;
            changePassActivity.btnChange = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
