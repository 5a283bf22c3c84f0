/*
 * Shows the logged-in user's wallet address saved under USER_ADDR, both as text and as a QR image
 * that Picasso loads from a chart service URL. The copy button puts the shown address on the
 * clipboard and the back arrow closes the screen.
 */
package com.ixdara.switchapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.DeviceUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;
import com.ixdara.switchapp.Utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

public class ReceiveActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.im_background)
    ImageView imBackground ;

    @BindView(R.id.address_wallet)
    TextView address     ;

    @BindView(R.id.btn_copy)
    Button btnCopy ;

    @BindView(R.id.im_receive)
    ImageView receive ;

    @BindView(R.id.im_back)
    ImageView imBack ;
    private SharedPrefManager sharedPrefManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);

        ButterKnife.bind(this);

        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext()) ;

        new BackgroundUtils(this,imBackground,R.drawable.bg).setBackground();

        // Written by LogInActivity after a successful login, from the addr field of the reply.
        String to_member = sharedPrefManager.getStringExtra("USER_ADDR") ;

        address.setText(to_member);

        // Used for both sides of the chs parameter, giving a 300x300 image.
        int size = 300 ;
        // The address goes into chl as is, and the image encodes that text as a QR code.
        String url = "https://chart.googleapis.com/chart?chs="+size +"x"+size+"&cht=qr&chl="+to_member +"&choe=UTF-8";
        Picasso.with(this).load(url).into(receive);

        iniView() ;
    }

    private void iniView() {

        imBack.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_copy:
                // Copies the text currently shown, which is the same value encoded in the QR
                // image.
                DeviceUtils.setClipBoardLink(this,address.getText().toString()) ;
                break ;

            case R.id.im_back:
                // Ends this screen and returns to whichever one opened it.
                finish();
                break ;
        }
    }
}
