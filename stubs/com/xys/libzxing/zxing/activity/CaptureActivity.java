// Stand-in for the libzxing camera scanner (no camera here): it decodes sFrame, the picture in
// front of the camera that a run sets, with zxing core and finishes with RESULT_OK and the text
// under "result", or RESULT_CANCELED when there is no frame or no code in it.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class CaptureActivity extends Activity {
    /** What the camera sees. */
    public static Bitmap sFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frame = sFrame;
        setResult(RESULT_CANCELED);
        if (frame != null) {
            int w = frame.getWidth();
            int h = frame.getHeight();
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            try {
                String text;
                try {
                    text = new MultiFormatReader().decode(image).getText();
                } catch (NotFoundException e) {
                    // 一帧没找到时再按端正、无畸变的码图识别一次（相机会连续看很多帧）
                    text = new MultiFormatReader().decode(image,
                            Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
                }
                setResult(RESULT_OK, new Intent().putExtra("result", text));
            } catch (Exception e) {
                // 没有识别到二维码
            }
        }
        finish();
    }
}
