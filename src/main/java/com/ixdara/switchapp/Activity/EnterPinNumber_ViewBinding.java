/*
 * Binds the PIN screen's background image, Done button and PIN field to EnterPinNumber's fields
 * and clears them again. The one-argument constructor roots the lookup at the window's decor view.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class EnterPinNumber_ViewBinding implements Unbinder {
    private EnterPinNumber target;

    public EnterPinNumber_ViewBinding(EnterPinNumber enterPinNumber) {
        this(enterPinNumber, enterPinNumber.getWindow().getDecorView());
    }

    /**
     * All three lookups are required, so a layout lacking any of these ids fails when binding, not
     * later at first use.
     */
    public EnterPinNumber_ViewBinding(EnterPinNumber enterPinNumber, View view) {
        this.target = enterPinNumber;
        enterPinNumber.imBackground = Utils.findRequiredViewAsType(view, R.id.im_background, "field 'imBackground'", ImageView.class);
        enterPinNumber.btnDone = Utils.findRequiredViewAsType(view, R.id.btn_done, "field 'btnDone'", Button.class);
        enterPinNumber.editPin = Utils.findRequiredViewAsType(view, R.id.pin_number, "field 'editPin'", EditText.class);
    }

    /**
     * Nulling target first makes a repeated unbind throw instead of running twice.
     */
    public void unbind() {
        EnterPinNumber enterPinNumber = this.target;
        if (enterPinNumber != null) {
            this.target = null;
            enterPinNumber.imBackground = null;
            enterPinNumber.btnDone = null;
            enterPinNumber.editPin = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
