// Stand-in for the Alibaba VOD upload SDK entry of the upload list.
package com.alibaba.sdk.android.vod.upload.model;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;

/**
 * Keeps an upload entry's file path, endpoint, bucket and object, with a status that starts at
 * INIT.
 */
public class UploadFileInfo {
    private String mFilePath;
    private String mEndpoint;
    private String mBucket;
    private String mObject;
    private UploadStateType mStatus = UploadStateType.INIT;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object) {
        mFilePath = filePath;
        mEndpoint = endpoint;
        mBucket = bucket;
        mObject = object;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    public String getBucket() {
        return mBucket;
    }

    public String getObject() {
        return mObject;
    }

    public UploadStateType getStatus() {
        return mStatus;
    }

    public void setStatus(UploadStateType status) {
        mStatus = status;
    }
}
