// Stand-in for the Alibaba OSS SDK upload result. The ETag is the MD5 of the stored bytes (hex).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private String mETag;

    public PutObjectResult(String eTag) {
        mETag = eTag;
    }

    public String getETag() {
        return mETag;
    }
}
