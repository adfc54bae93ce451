/*
 * Encodes text as a QR code with ZXing and renders it to an opaque black-and-white bitmap of the
 * requested size. It can also trim the quiet zone and draw a logo in the center. The encoded
 * matrix is copied pixel by pixel into an array, turned into a bitmap, scaled back up if trimming
 * shrank it, and then overlaid with the logo.
 */
package com.rallevel.yzg.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRCodeUtil {

    /**
     * @param content     二维码内容
     * @param widthPix    宽
     * @param heightPix   高
     * @param logoBm      中间的图标，可为 null，画成二维码宽的 1/5
     * @param deleteWhite 是否去掉四周白边
     * @return 内容为空、尺寸无效或编码失败时返回 null
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, boolean deleteWhite) {
        // Empty content or a non-positive width or height returns null before any encoding is
        // attempted.
        if (content == null || content.length() == 0 || widthPix <= 0 || heightPix <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 有图标时用高容错，遮住中间仍可识别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // MARGIN is the quiet zone in modules: 0 when trimming, otherwise a single module.
            hints.put(EncodeHintType.MARGIN, deleteWhite ? 0 : 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // 去白边时只取有码的区域再放大到目标尺寸
            int[] rect = deleteWhite ? matrix.getEnclosingRectangle() : new int[]{0, 0, widthPix, heightPix};
            // rect holds {left, top, width, height}; the pixel loop below reads the matrix offset
            // by its left and top.
            int w = rect[2], h = rect[3];
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Set bits become opaque black and clear bits opaque white, so the bitmap has
                    // no transparent pixels.
                    pixels[y * w + x] = matrix.get(rect[0] + x, rect[1] + y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            // Trimming gives a smaller bitmap. For a 400 by 400 request whose enclosing rectangle
            // is 330 by 330, the 330 by 330 bitmap is scaled back to 400 by 400. Passing filter
            // false keeps module edges hard.
            if (w != widthPix || h != heightPix) {
                bitmap = Bitmap.createScaledBitmap(bitmap, widthPix, heightPix, false);
            }
            if (logoBm != null) {
                // The logo box is a square one fifth of the width, centered. For 500 by 500, size
                // is 100 and the box runs from 200 to 300 on both axes. The logo is stretched into
                // that box whatever its own shape.
                int size = widthPix / 5;
                int left = (widthPix - size) / 2, top = (heightPix - size) / 2;
                new Canvas(bitmap).drawBitmap(logoBm, null, new Rect(left, top, left + size, top + size), null);
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
