package com.zenvetia.diibear.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（ZXing core 编码，自己按颜色绘制）。
 * The three large corner squares (finder patterns) can have their own colours: one for the
 * outer ring, one for the 3x3 centre; every other dark module takes the data colour. A quiet
 * zone of one module is left round the code. With a logo, the error correction level is H and
 * the logo covers the middle fifth of the code, which H can still read through.
 */
public class QrCodeUtils {

    /**
     * Measured in modules and left on each side.
     */
    private static final int QUIET_ZONE = 1;

    /**
     * Black on white, no logo.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        // One colour for all three roles, so the corner squares look like the data.
        return createQrCode(content, width, height, Color.BLACK, Color.BLACK, Color.BLACK, true, null);
    }

    /**
     * @param finderColor       colour of the corner squares' outer ring
     * @param finderCenterColor colour of the corner squares' 3x3 centre
     * @param dataColor         colour of the other dark modules
     * @param whiteBackground   white light modules when true, transparent when false
     * @param logo              drawn in the middle when not null
     * @return the code, or null for empty content, a size below 1 or content too long to encode
     */
    public static Bitmap createQrCode(String content, int width, int height, int finderColor, int finderCenterColor,
                                      int dataColor, boolean whiteBackground, Bitmap logo) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 keeps non-Latin text such as Chinese intact; ZXing otherwise assumes ISO-8859-1.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        QRCode code;
        try {
            // Level H recovers about 30% of damaged codewords and M about 15%; the logo covers a
            // fifth of each side, which is 4% of the area.
            code = Encoder.encode(content, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M, hints);
        } catch (WriterException e) {
            LogUtil.e("QrCodeUtils", "encode failed: " + e.getMessage());
            // Thrown, for example, when the content is too long for the largest QR version.
            return null;
        }
        ByteMatrix matrix = code.getMatrix();
        int n = matrix.getWidth();
        // Counts both quiet zones. For example, a version 1 code has n = 21, so total = 23.
        int total = n + QUIET_ZONE * 2;
        int light = whiteBackground ? Color.WHITE : Color.TRANSPARENT;

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // This scales a pixel to a module. With height 230 and total 23, each module is 10 px,
            // and y = 0..9 gives row -1, which is quiet zone. The long arithmetic keeps y * total
            // from overflowing. When the size is not a multiple of total, modules differ by one
            // pixel.
            int row = (int) ((long) y * total / height) - QUIET_ZONE;
            for (int x = 0; x < width; x++) {
                int col = (int) ((long) x * total / width) - QUIET_ZONE;
                int color = light;
                // ByteMatrix.get takes x (column) first, and 1 marks a dark module.
                if (row >= 0 && row < n && col >= 0 && col < n && matrix.get(col, row) == 1) {
                    color = moduleColor(row, col, n, finderColor, finderCenterColor, dataColor);
                }
                pixels[y * width + x] = color;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            drawLogo(bitmap, logo);
        }
        return bitmap;
    }

    public static Bitmap createQRCode(String content, int width, int height, int finderColor, int finderCenterColor,
                                      int dataColor, boolean whiteBackground, Bitmap logo) {
        return createQrCode(content, width, height, finderColor, finderCenterColor, dataColor, whiteBackground, logo);
    }

    /**
     * Finder patterns are the 7x7 squares at the top-left, top-right and bottom-left corners.
     */
    private static int moduleColor(int row, int col, int n, int finderColor, int finderCenterColor, int dataColor) {
        int r;
        int c;
        // Only the top-left, top-right and bottom-left corners have finder patterns. The
        // bottom-right corner falls through to dataColor.
        if (row < 7 && col < 7) {
            r = row;
            c = col;
        } else if (row < 7 && col >= n - 7) {
            r = row;
            c = col - (n - 7);
        } else if (row >= n - 7 && col < 7) {
            r = row - (n - 7);
            c = col;
        } else {
            return dataColor;
        }
        // Only dark modules reach this method, so within a finder pattern they are either the
        // outer ring or the 3x3 centre. The light ring between them keeps the background colour.
        boolean centre = r >= 2 && r <= 4 && c >= 2 && c <= 4;
        return centre ? finderCenterColor : finderColor;
    }

    private static void drawLogo(Bitmap qr, Bitmap logo) {
        // One fifth of each side; for example, a 500 px code gives a 100 px logo.
        int w = qr.getWidth() / 5;
        int h = qr.getHeight() / 5;
        // A code under 5 px on either side gets no logo.
        if (w <= 0 || h <= 0) {
            return;
        }
        int left = (qr.getWidth() - w) / 2;
        int top = (qr.getHeight() - h) / 2;
        Canvas canvas = new Canvas(qr);
        // A null source rect draws the whole logo stretched into the square, without keeping its
        // aspect ratio.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
    }
}
