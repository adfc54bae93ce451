package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * H5打开其他网页参数
 */
public class OtherWebBean implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
