/*
 * A generic response holder: code and desc are Strings, while data is an untyped Object, so
 * readers must check its runtime type and cast it before use. Serializing an instance also needs
 * that object to be serializable.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 集客接口返回
 */
public class JikeBean implements Serializable {

    private String code;
    private String desc;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
