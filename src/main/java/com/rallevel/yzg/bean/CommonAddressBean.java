/*
 * Pairs an address string with its id. Both are Strings and null until set, and the class is
 * Serializable so an instance can be put into an Intent or Bundle.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 常用地址
 */
public class CommonAddressBean implements Serializable {

    private String id;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
