/*
 * Looks up the scanner view by id for ScannerActivity and sets that field back to null on unbind.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  public ScannerActivity_ViewBinding(ScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
    this.target = target;

    // Throws if R.id.scanner is missing or is not a ZBarScannerView.
    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scannerView'", ZBarScannerView.class);
  }

  @Override
  public void unbind() {
    ScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scannerView = null;
  }
}
