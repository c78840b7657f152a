package com.torratix.payment.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midanor.publictransport.utils.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code pictures (ZXing's encoder).
 */
public final class QrCodeUtils {

    private QrCodeUtils() {
    }

    /**
     * A square QR code of the text, its dark modules black on the given background colour. The
     * text is taken byte for byte as ISO-8859-1, so binary data passed as Latin-1 stays as it is.
     * Null when the text cannot be encoded.
     */
    public static Bitmap createQrCode(String content, int sizePx, int backgroundColor) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.log("QrCodeUtils", "no QR code: " + e);
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
