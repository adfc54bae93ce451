/*
 * Holds two parallel groups of settings, each with an action string, an on/off integer and a URL
 * string, where only the Celebration group adds a picture path.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

//闪屏广播图-----》     账单日
public class BillBean implements Serializable{
    /**
     * action and url are strings left null until set, and isopen is a primitive int that reads 0
     * on a fresh instance.
     */
    private String action;
    private int isopen;
    private String url;

    private String picPathCelebration;//闪屏广播图-----》     遨游签手气 图片地址
    /**
     * isopenCelebration is likewise a primitive int defaulting to 0, while actionCelebration stays
     * a String, so the numeric codes listed beside it are compared as text, not as numbers.
     */
    private int isopenCelebration;//闪屏广播图-----》     遨游签手气 是否打开
    private String actionCelebration;//闪屏广播图-----》     遨游签手气 1 链接值action  2app插件  3Ｈ５
    private String urlCelebration;//闪屏广播图-----》     遨游签手气 连接值

    public String getPicPathCelebration() {
        return picPathCelebration;
    }

    public void setPicPathCelebration(String picPathCelebration) {
        this.picPathCelebration = picPathCelebration;
    }

    public int getIsopenCelebration() {
        return isopenCelebration;
    }

    public void setIsopenCelebration(int isopenCelebration) {
        this.isopenCelebration = isopenCelebration;
    }

    public String getActionCelebration() {
        return actionCelebration;
    }

    public void setActionCelebration(String actionCelebration) {
        this.actionCelebration = actionCelebration;
    }

    public String getUrlCelebration() {
        return urlCelebration;
    }

    public void setUrlCelebration(String urlCelebration) {
        this.urlCelebration = urlCelebration;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public int getIsopen() {
        return isopen;
    }

    public String getUrl() {
        return url;
    }
}
