package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 用户类型
 */
public class UserTypeBean implements Serializable {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
