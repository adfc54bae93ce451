/*
 * Receives a screen capture's outcome as a success flag plus the saved file path.
 */
package com.rallevel.yzg.serivices;

/**
 * 截屏的回调
 */
public interface OnCaptureCallback {
    void onCapture(boolean result, String path);
}
