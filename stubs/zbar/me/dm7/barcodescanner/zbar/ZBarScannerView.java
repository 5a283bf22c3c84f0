/*
 * Stand-in for the dm7 ZBar scanner view, whose decoder is native Android code. It takes the
 * camera's preview frames and hands the decoding to zxing; a code that is read reaches the
 * ResultHandler.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.List;

public class ZBarScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;
    private List<com.google.zxing.BarcodeFormat> formats = BarcodeFormat.ALL_FORMATS;
    private Camera camera;

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setupScanner() {
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, formats));
    }

    public void startCamera(int cameraId) {
        camera = Camera.open(cameraId);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFormats(List<com.google.zxing.BarcodeFormat> formats) {
        this.formats = formats;
        setupScanner();
    }

    public void setAutoFocus(boolean autoFocus) {
        // Focuses once, and only with a camera open; dm7 keeps the setting and refocuses.
        if (camera != null && autoFocus) {
            camera.autoFocus(null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Unlike the dm7 view, which clears its handler and stops the preview after a result,
            // this one calls the handler for every frame with a code.
            if (resultHandler != null) {
                Result result = new Result();
                result.setContents(text);
                resultHandler.handleResult(result);
            }
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next one
        } finally {
            reader.reset();
        }
    }
}
