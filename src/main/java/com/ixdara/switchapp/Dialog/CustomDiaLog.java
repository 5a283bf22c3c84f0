/*
 * Full-screen dialog built from R.layout.custom_dialog that shows a message over a success or fail
 * image and passes its button's click to a caller-supplied listener. The views are looked up only
 * in onCreate, so the text, flag and listener must come through a constructor before the dialog is
 * shown.
 */
package com.ixdara.switchapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdara.switchapp.R;

public class CustomDiaLog extends Dialog {
    private String mContent;
    private View.OnClickListener mListener;

    private TextView tvTitle;
    private Button mButton;
    private ImageView imBackground;
    private boolean success;

    public CustomDiaLog(){
        super(null);
    }

    public CustomDiaLog(Context context, View.OnClickListener mListener) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        this.mListener = mListener;
    }

    public CustomDiaLog(Context context, String mContent,boolean success, View.OnClickListener mListener) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        this.mContent = mContent;
        this.success = success;
        this.mListener = mListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams is applied, carrying only the dim flag and the 0.8 dim amount set
        // here.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.custom_dialog);

        tvTitle = findViewById(R.id.tv_title);
        mButton = findViewById(R.id.btn_check);
        imBackground = findViewById(R.id.im_background);
        // The two-argument constructor leaves success false and mContent null, so that form always
        // shows the fail image.
        if(success){
            imBackground.setImageResource(R.drawable.dialog_success);
        }else{
            imBackground.setImageResource(R.drawable.dialog_fail);
        }
        tvTitle.setText(mContent);
        // Without a listener the button gets no click handler from this dialog.
        if (mListener != null) {
            mButton.setOnClickListener(mListener);
        }
    }
}
