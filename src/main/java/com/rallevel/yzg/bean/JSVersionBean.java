/*
 * Holds a version code and a version name, both as Strings. A numeric code must be parsed before
 * comparing, since as text "10" sorts before "9".
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 返回给H5的版本信息
 */
public class JSVersionBean implements Serializable {

    private String versionCode;
    private String versionName;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
