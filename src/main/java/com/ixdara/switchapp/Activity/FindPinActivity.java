/*
 * Screen with email and ID fields and two request buttons, both of which only show a long toast
 * with the construction text. The fields are bound but never read here. The back image and the
 * back key both end the screen. The language is applied the same way as on the PIN screen, through
 * attachBaseContext.
 */
package com.ixdara.switchapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;

public class FindPinActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = FindPinActivity.class.getSimpleName();

    @BindView(R.id.edit_email)
    EditText editMail;
    @BindView(R.id.edit_ID)
    EditText editID;

    @BindView(R.id.reque_1)
    Button btnRequest1;
    @BindView(R.id.reque_2)
    Button btnRequest2;
    @BindView(R.id.im_back)
    ImageView back;

    @BindView(R.id.im_background)
    ImageView imBackground;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,
                LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pin);
        ButterKnife.bind(this);
        // Runs after bind, since imBackground is null until then; the background drawable used is
        // R.drawable.bg.
        new BackgroundUtils(this, imBackground, R.drawable.bg).setBackground();
        iniView();
    }

    private void iniView(){
        btnRequest1.setOnClickListener(this);
        btnRequest2.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Unmatched ids fall through the switch with no effect; only the three views registered in
        // iniView route here.
        switch (view.getId()){
            case R.id.reque_1:
                Toast.makeText(this, getString(R.string.construction),
                        Toast.LENGTH_LONG).show();
                break;

            case R.id.reque_2:
                Toast.makeText(this, getString(R.string.construction),
                        Toast.LENGTH_LONG).show();

                break;

            case R.id.im_back:
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Ends the screen directly, then still lets the superclass handle the back press.
        finish();
        super.onBackPressed();
    }
}
