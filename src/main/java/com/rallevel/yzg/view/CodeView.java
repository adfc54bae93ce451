/*
 * Renders a QR code for a string, with an optional center bitmap, sized to the view's measured
 * width. setData stores the input and starts generation if the view is already measured; otherwise
 * the next onMeasure starts it. Each generation runs on a new thread, synchronized on the view,
 * posts the bitmap to the UI thread and writes it to the file at fileName, whose path
 * getImageContentUri returns.
 */
package com.rallevel.yzg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.rallevel.yzg.utils.BitmapUtil;
import com.rallevel.yzg.utils.Constant;
import com.rallevel.yzg.utils.QRCodeUtil;

import java.io.File;

public class CodeView extends AppCompatImageView {

    private Bitmap mQcodeBitmap;
    private String fileName = Constant.StartWithContent.CODE_PATH;
    private String content;
    private Bitmap centerImg;

    public CodeView(Context context) {
        super(context);
    }

    public CodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Each measure pass with content set starts a generation, so a view measured after setData
     * still gets its code.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!TextUtils.isEmpty(content)){
            start();
        }
    }
    public void setData(String content, Bitmap centerImg){
        this.content=content;
        this.centerImg=centerImg;//这里如果是有需要二次压缩的话就在压缩过后传过来
        // A zero width means the view is not yet measured, and onMeasure will start generation
        // later.
        if (getMeasuredWidth()!=0){
            start();
        }

    }
    /**
     * Null until the first generation has run; it is assigned on the background thread.
     */
    public Bitmap getQcodeBitmap(){
        return mQcodeBitmap;
    }

    private void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (CodeView.this) {

                    // The measured width is passed for both sides, giving a square code.
                    mQcodeBitmap = QRCodeUtil.createQRImage(content,getMeasuredWidth(),getMeasuredWidth(), centerImg,true);
                    if (mQcodeBitmap != null) {
                        // setImageBitmap must run on the UI thread, so the result is posted to it.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(mQcodeBitmap);
                            }
                        });
                    }
                    // The old file is removed before the new bitmap is written at quality 100.
                    File mImageFile = new File(fileName);
                    if (mImageFile.exists()) {
                        mImageFile.delete();
                    }
                    BitmapUtil.writeBimapToFile(mQcodeBitmap, fileName, 100);
                }

            }
        }).start();
    }

    public String getImageContentUri(Context context) {
        File imageFile=new File(fileName);
        String mImagePath="file://" + imageFile.getAbsolutePath();
        return mImagePath;
    }


}
