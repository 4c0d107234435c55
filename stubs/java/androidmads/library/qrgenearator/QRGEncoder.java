// Stand-in for the QR code encoder androidmads.library.qrgenearator.QRGEncoder, written from the app's calls.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Encodes text as a square QR code bitmap. */
public class QRGEncoder {

    private final String contents;
    private final int dimension;

    /** data and type are accepted as the app passes them (null, "TEXT_TYPE"); contents is encoded as text. */
    public QRGEncoder(String contents, Bundle data, String type, int dimension) {
        this.contents = contents;
        this.dimension = dimension;
    }

    /** The QR code as a black-on-white bitmap, or null when there is nothing to encode. */
    public Bitmap encodeAsBitmap() throws WriterException {
        if (contents == null || contents.isEmpty() || dimension <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                hints = new EnumMap<>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix matrix = new QRCodeWriter().encode(
                contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
