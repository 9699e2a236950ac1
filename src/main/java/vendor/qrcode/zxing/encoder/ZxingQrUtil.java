package vendor.qrcode.zxing.encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes as bitmaps, on zxing core.
 */
public final class ZxingQrUtil {
    /**
     * A size x size QR code of content in the two colours, with logo (if any) drawn over its
     * middle fifth; high error correction keeps it readable under the logo. Null when content
     * cannot be encoded.
     */
    public static Bitmap createBmpBitmap(String content, int size, int foreground, int background, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? foreground : background;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                int side = size / 5;
                int left = (size - side) / 2;
                new Canvas(out).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
                return out;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
