package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * H5裁剪图片参数：裁剪框宽高比（如身份证 85:54），aspectX 为 "0" 时只拍照不裁剪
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
