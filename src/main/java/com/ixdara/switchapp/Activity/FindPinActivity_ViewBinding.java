/*
 * Connects the six views of the FindPinActivity layout (two text fields, two request buttons, the
 * back image and the background image) to that activity's fields, and clears them on unbind. The
 * one-argument constructor searches from the window's decor view and hands off to the two-argument
 * constructor.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class FindPinActivity_ViewBinding implements Unbinder {
    private FindPinActivity target;

    public FindPinActivity_ViewBinding(FindPinActivity findPinActivity) {
        this(findPinActivity, findPinActivity.getWindow().getDecorView());
    }

    /**
     * Every lookup is required and typed; a missing id, or a view of another class, fails here
     * with the quoted field name in the message.
     */
    public FindPinActivity_ViewBinding(FindPinActivity findPinActivity, View view) {
        this.target = findPinActivity;
        findPinActivity.editMail = Utils.findRequiredViewAsType(view, R.id.edit_email, "field 'editMail'", EditText.class);
        findPinActivity.editID = Utils.findRequiredViewAsType(view, R.id.edit_ID, "field 'editID'", EditText.class);
        findPinActivity.btnRequest1 = Utils.findRequiredViewAsType(view, R.id.reque_1, "field 'btnRequest1'", Button.class);
        findPinActivity.btnRequest2 = Utils.findRequiredViewAsType(view, R.id.reque_2, "field 'btnRequest2'", Button.class);
        findPinActivity.back = Utils.findRequiredViewAsType(view, R.id.im_back, "field 'back'", ImageView.class);
        findPinActivity.imBackground = Utils.findRequiredViewAsType(view, R.id.im_background, "field 'imBackground'", ImageView.class);
    }

    /**
     * Clears target and all six fields. A second call sees target as null and throws
     * IllegalStateException.
     */
    public void unbind() {
        FindPinActivity findPinActivity = this.target;
        if (findPinActivity != null) {
            this.target = null;
            findPinActivity.editMail = null;
            findPinActivity.editID = null;
            findPinActivity.btnRequest1 = null;
            findPinActivity.btnRequest2 = null;
            findPinActivity.back = null;
            findPinActivity.imBackground = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
