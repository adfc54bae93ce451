package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 融云群组
 */
public class RongyunGroupBean implements Serializable {

    private String groupId;
    private String groupName;
    private List<String> photos;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
