/*
 * Links a code and a page tag with a version number. version is a float, so a value such as 1.1 is
 * stored only approximately and exact equality checks on it can fail.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 用户首次进入H5页面记录
 */
public class IsFreshUserBean implements Serializable {

    private String code;
    private String pageTag;
    private float version;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }
}
