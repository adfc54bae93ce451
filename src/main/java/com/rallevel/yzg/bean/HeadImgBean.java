/*
 * Wraps the upload response in an outer object holding a nested DataBean. getData returns null if
 * no data was set, so check it before calling getIconUrl.
 */
package com.rallevel.yzg.bean;

/**
 * 头像上传接口的返回: {"data":{"iconUrl":"..."}}
 */
public class HeadImgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an outer HeadImgBean instance.
     */
    public static class DataBean {
        private String iconUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
