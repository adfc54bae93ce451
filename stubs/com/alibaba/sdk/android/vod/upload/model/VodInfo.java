// Stand-in for the Alibaba VOD upload SDK video metadata sent with a file. The local store has no
// use for it: the values are only kept.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {
    private String mTitle;
    private String mDesc;
    private Integer mCateId;
    private Boolean mIsProcess;
    private String mCoverUrl;
    private List<String> mTags;
    private Boolean mIsShowWaterMark;
    private Integer mPriority;
    private String mUserData;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setCateId(Integer cateId) {
        mCateId = cateId;
    }

    public void setIsProcess(Boolean isProcess) {
        mIsProcess = isProcess;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        mIsShowWaterMark = isShowWaterMark;
    }

    public void setPriority(Integer priority) {
        mPriority = priority;
    }

    public void setUserData(String userData) {
        mUserData = userData;
    }
}
