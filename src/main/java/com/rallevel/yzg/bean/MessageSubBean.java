/*
 * Holds one row of a message list: service and application metadata, the latest message text and
 * time, an unread count, display flags and an io.rong.imlib Conversation. setConversation is the
 * only accessor with a side effect, since besides storing the conversation it overwrites name with
 * a placeholder built from the conversation's target id. Several fields carry defaults, so a fresh
 * instance reports isDelete and isTop as "0", clickable, empty targetId and extra, and lastMsgTime
 * 0.
 */
package com.rallevel.yzg.bean;

import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means the Conversation and logoUrls values are written too when an
 * instance is serialized, so they must be serializable at that time.
 */
public class MessageSubBean implements Serializable{
    /**
     * unReadCount is a primitive int, but its getter returns Integer by autoboxing and two setters
     * exist: setUnReadCount(int) stores directly, while setUnReadCount(Integer) unboxes and throws
     * NullPointerException when passed null. A call with an int literal picks the int overload.
     */
    private int unReadCount;
    private Long serviceId;
    private String name;
    private String applyUserId;
    private String description;
    /**
     * Unlike ApplicationBean, ftype here is a String rather than a Long, so values copied between
     * the two need conversion.
     */
    private String ftype;
    private String logo;
    private String isApp;
    private String fkey;
    private String fstatus;
    private Integer isSub;
    private String lastMsgInfo;//消息
    /**
     * lastMsgTime starts at 0L so comparing it works on a fresh row, but setLastMsgTime accepts
     * null, after which unboxing the getter's result throws NullPointerException.
     */
    private Long lastMsgTime = 0L;//消息last时间
    private Integer subType;
    private String logoUrl;
    private Conversation conversation;
    /**
     * isDelete and isTop are String flags defaulting to "0", so compare them with equals, not with
     * == and not as booleans.
     */
    private String isDelete = "0";    //是否删除1：是，0：不是
    private String isTop = "0";       //是否置顶1：是，0：不是
    private boolean isClick = true;//点击后消息显示。
    private String targetId = "";//会员id
    private List<String> logoUrls;//群组头像图片
    private String rongyuntype;
    private String extra = "";
    private boolean sixin = false;//是否私信
    private boolean bitmapLoaded;//加载图片的小图片标志,用于本地缓存

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isSixin() {
        return sixin;
    }

    public void setSixin(boolean sixin) {
        this.sixin = sixin;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getRongyuntype() {
        return rongyuntype;
    }

    public void setRongyuntype(String rongyuntype) {
        this.rongyuntype = rongyuntype;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIsApp() {
        return isApp;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }

    public String getFkey() {
        return fkey;
    }

    public void setFkey(String fkey) {
        this.fkey = fkey;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public Integer getIsSub() {
        return isSub;
    }

    public void setIsSub(Integer isSub) {
        this.isSub = isSub;
    }

    public String getLastMsgInfo() {
        return lastMsgInfo;
    }

    public void setLastMsgInfo(String lastMsgInfo) {
        this.lastMsgInfo = lastMsgInfo;
    }

    public Long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(Long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * conversation must be non-null, since getTargetId is called on it. The name is overwritten on
     * every call, so setName must run after setConversation to keep a real name; for a target id
     * of u7 the name becomes the fixed prefix followed by [u7].
     */
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        this.name = "未知[" + conversation.getTargetId() + "]";
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public List<String> getLogoUrls() {
        return logoUrls;
    }

    public void setLogoUrls(List<String> logoUrls) {
        this.logoUrls = logoUrls;
    }

    public void setBitmapLoaded(boolean bitmapLoaded) {
        this.bitmapLoaded = bitmapLoaded;
    }

    public boolean isBitmapLoaded() {
        return bitmapLoaded;
    }
}
