/*
 * Describes one carousel picture as a flat set of fields with getters and setters and no logic.
 * Numeric fields default to 0 and strings to null until they are set.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerBean implements Serializable {

    /**
     * id, createdBy and creationDate are long, so values beyond the int range still fit.
     * creationDate is stored as a number, not as formatted text.
     */
    private long id;
    private long createdBy;
    private long creationDate;
    private String module;
    private String pictureName;
    /**
     * pictureNum and pictureType are plain ints, and the class attaches no meaning to their
     * values.
     */
    private int pictureNum;
    /**
     * picturePath and pictureUrl are stored separately; nothing here derives one from the other.
     */
    private String picturePath;
    private int pictureType;
    private String remark;
    /**
     * status is free text rather than an enum, so any value passes through unchecked.
     */
    private String status;
    private String pictureUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
