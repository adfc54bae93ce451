package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * H5扫码参数
 */
public class QRCodeBean implements Serializable {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
