/*
 * Serializable holder for sharing a link: a can-share flag, title, message, icon URL and target
 * URL, plus a video URL, share message type, title string and message id. Every accessor reads or
 * writes one field with no checks or defaults. Unset strings therefore come back null and
 * mCanShared comes back false.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

public class ShareLinkBean implements Serializable {
    private String vedioURl;

    public String getVedioURl() {
        return vedioURl;
    }

    public void setVedioURl(String vedioURl) {
        this.vedioURl = vedioURl;
    }

    public String getShareMessageType() {
        return shareMessageType;
    }

    public void setShareMessageType(String shareMessageType) {
        this.shareMessageType = shareMessageType;
    }

    /**
     * shareMessageType is a free string; nothing here limits it to a set of values.
     */
    private String shareMessageType;
    private boolean mCanShared;
    private String mSharedTitle;
    private String mSharedMessage;
    private String mSharedIconUrl;
    private String mSharedUrl;

    public boolean ismCanShared() {
        return mCanShared;
    }

    public String getmSharedTitle() {
        return mSharedTitle;
    }

    public String getmSharedMessage() {
        return mSharedMessage;
    }

    public String getmSharedIconUrl() {
        return mSharedIconUrl;
    }

    public String getmSharedUrl() {
        return mSharedUrl;
    }

    public void setmCanShared(boolean mCanShared) {
        this.mCanShared = mCanShared;
    }

    public void setmSharedTitle(String mSharedTitle) {
        this.mSharedTitle = mSharedTitle;
    }

    public void setmSharedMessage(String mSharedMessage) {
        this.mSharedMessage = mSharedMessage;
    }

    public void setmSharedIconUrl(String mSharedIconUrl) {
        this.mSharedIconUrl = mSharedIconUrl;
    }

    public void setmSharedUrl(String mSharedUrl) {
        this.mSharedUrl = mSharedUrl;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    private String titleStr;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    private String msgId;

    @Override
    public String toString() {
        // Prints only mCanShared and the four m-prefixed shared fields. vedioURl,
        // shareMessageType, titleStr and msgId are left out, so they never show up in logged
        // output from this method.
        return "ShareLinkBean{" + "mCanShared=" + mCanShared + ", mSharedTitle='" + mSharedTitle +
                '\'' + ", mSharedMessage='" + mSharedMessage + '\'' + ", mSharedIconUrl='" +
                mSharedIconUrl + '\'' + ", mSharedUrl='" + mSharedUrl + '\'' + '}';
    }
}
