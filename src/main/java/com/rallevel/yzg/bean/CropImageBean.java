/*
 * Holds the two aspect values as Strings, so callers must parse them into numbers before building
 * a crop frame; "4" and "3", for example, give a ratio of about 1.33. Both are null until set.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * H5裁剪图片参数：拍照取景裁剪框的宽高比（如身份证 85:54）
 */
public class CropImageBean implements Serializable {
    private String aspectX;
    private String aspectY;

    public String getAspectX() {
        return aspectX;
    }

    public void setAspectX(String aspectX) {
        this.aspectX = aspectX;
    }

    public String getAspectY() {
        return aspectY;
    }

    public void setAspectY(String aspectY) {
        this.aspectY = aspectY;
    }
}
