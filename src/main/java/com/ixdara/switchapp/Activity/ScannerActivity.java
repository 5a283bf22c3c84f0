/*
 * Opens the back camera in a ZBar scanner view that accepts every barcode format, and returns the
 * first decoded contents to the calling activity under RESULT_SCANNER with RESULT_OK. Pressing
 * Back returns RESULT_CANCELED with no contents.
 */
package com.ixdara.switchapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.LocaleHelper;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScannerActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {


    @BindView(R.id.scanner)
    ZBarScannerView scannerView ;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        ButterKnife.bind(this);

        // Sets up the scanner before the camera is started and the options below are applied.
        scannerView.setupScanner() ;

        scannerView.startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        // Decoded barcodes are delivered to handleResult on this activity.
        scannerView.setResultHandler(this);
        scannerView.setFormats(BarcodeFormat.ALL_FORMATS);
        scannerView.setAutoFocus(true);
    }

    @Override
    protected void onDestroy() {
        // the camera opened in onCreate is released with the screen
        scannerView.stopCamera();
        super.onDestroy();
    }

    @Override
    public void handleResult(Result result) {
        Intent intent = new Intent();

        // The decoded text is read by the caller from this extra.
        intent.putExtra("RESULT_SCANNER",result.getContents());

        setResult(RESULT_OK,intent);
        // Finishing after the first result means only one code is returned per opening.
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // An empty intent with RESULT_CANCELED tells the caller that nothing was scanned.
        setResult(RESULT_CANCELED,intent);
        finish();
        super.onBackPressed();
    }
}
