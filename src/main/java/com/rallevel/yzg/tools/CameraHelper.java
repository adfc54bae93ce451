/*
 * Opens the back camera, shows an upright portrait preview on a given surface, and saves a
 * captured photo as a JPEG in the app cache, reporting the file path through a callback. One
 * shared instance holds the camera, so openCamera must run before tackPicture, which reports
 * failure while no camera is open. The mPreviewing flag keeps startPreview from restarting a
 * preview that is already running and is cleared whenever the preview stops.
 */
package com.rallevel.yzg.tools;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.serivices.OnCaptureCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：后置摄像头竖屏预览到 MaskSurfaceView，拍下的照片存为 jpg 后回调路径
 */
public class CameraHelper {
    private static CameraHelper sInstance;
    private Camera mCamera;
    /**
     * Application context, used to find the cache directory for photos without holding on to an
     * activity.
     */
    private Context mContext;
    private boolean mPreviewing;

    public static synchronized CameraHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CameraHelper();
        }
        return sInstance;
    }

    /**
     * 打开摄像头并预览到 holder；没有权限或没有摄像头时不预览，拍照会回调失败
     */
    public void openCamera(Context context, SurfaceHolder holder) {
        mContext = context.getApplicationContext();
        // Releases any camera left from an earlier call first, because the device camera can be
        // held only once.
        releaseCamera();
        try {
            mCamera = Camera.open();
            // Turns the preview 90 degrees so it is upright in portrait; setRotation below does
            // the same for the saved JPEG.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(90);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            startPreview();
        } catch (Exception e) {
            LogUtils.d("CameraHelper", "openCamera failed: " + e);
            // On any failure, such as no permission or no camera, the camera is released and left
            // null, so a later capture reports failure.
            releaseCamera();
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
    }

    public void tackPicture(final OnCaptureCallback callback) {
        if (mCamera == null) {
            callback.onCapture(false, null);
            return;
        }
        // The shutter and raw callbacks are null; only the JPEG data is used.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // 拍照后预览自动停止
                mPreviewing = false;
                // Prefers the external cache and falls back to the internal cache when external
                // storage is not available.
                File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
                // The timestamp in the name keeps successive captures from overwriting each other.
                File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(data);
                    callback.onCapture(true, file.getAbsolutePath());
                } catch (IOException e) {
                    callback.onCapture(false, null);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
