/*
 * Runs the camera preview on a SurfaceView and scans every preview frame for a QR code. The camera
 * is opened when the surface is created. It is released when the surface is destroyed, when
 * opening fails, or as soon as one frame decodes, so each opening reports at most one code. The
 * decoded text goes to scanCallback, whose default joins that network through MainActivity when
 * connected.
 */
package app.scanner;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

/**
 * Shows the camera preview on the SurfaceView, decodes each preview frame for a QR code and hands
 * the first code found to scanCallback.
 */
public class QrCodeScanner implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface ScanCallback {
        // A scanned network code joins its network as a typed one does
        default void onCodeScanned(MainActivity activity, String code) {
            // Without a connection the scanned code is dropped and an alert explains why, so the
            // user must scan again.
            if (activity.connected) {
                activity.awaitingNetworkResult = true;
                // Surrounding whitespace is trimmed from the scanned text before it is sent.
                activity.requestConnect(code.trim());
            } else {
                MainActivity.postAlert(activity, activity.getString(R.string.DISCONNECTED), activity.getString(R.string.NOT_CONNECTED_TO_NETWORK_ERROR), activity.getString(R.string.OK));
            }
        }
    }

    public final MainActivity activity;
    /**
     * May stay null; a decoded code is then still consumed and the camera still released.
     */
    public ScanCallback scanCallback;
    public Camera camera;

    public QrCodeScanner(MainActivity activity, SurfaceView surfaceView) {
        this.activity = activity;
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.i("QrCodeScanner", "Camera error " + e);
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        // The preview frames are NV21, whose first width x height bytes are the luminance
        Camera.Size size = previewCamera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String code;
        try {
            code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return; // no code in this frame
        }
        Log.i("QrCodeScanner", "QR code scanned: " + code);
        // Released before the callback so no further frames arrive and the code is delivered only
        // once.
        releaseCamera();
        if (scanCallback != null) {
            scanCallback.onCodeScanned(activity, code);
        }
    }

    /**
     * Does nothing when no camera is open, so the error path and surfaceDestroyed may both call
     * it; the preview callback is removed first so no frame arrives during release.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
