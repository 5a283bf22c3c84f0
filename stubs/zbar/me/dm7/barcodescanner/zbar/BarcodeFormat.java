/*
 * Stand-in for the dm7 ZBar scanner's BarcodeFormat (its decoder is native Android code): the
 * formats this stand-in's view reads, as zxing names them.
 */
package me.dm7.barcodescanner.zbar;

import java.util.Arrays;
import java.util.List;

public final class BarcodeFormat {
    public static final List<com.google.zxing.BarcodeFormat> ALL_FORMATS =
            Arrays.asList(com.google.zxing.BarcodeFormat.values());

    private BarcodeFormat() {
    }
}
