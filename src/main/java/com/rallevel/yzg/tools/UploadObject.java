package com.rallevel.yzg.tools;

import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rallevel.assistproject.utils.LogUtils;

/**
 * 把本地文件上传到 OSS 的 bucket/key，成功后给 handler 发 what=1
 */
public class UploadObject {
    public static final int UPLOAD_SUCCESS = 1;

    private OSS mOss;
    private String mBucketName;
    private String mObjectKey;
    private String mUploadFilePath;

    public UploadObject(OSS oss, String bucketName, String objectKey, String uploadFilePath) {
        mOss = oss;
        mBucketName = bucketName;
        mObjectKey = objectKey;
        mUploadFilePath = uploadFilePath;
    }

    public void asyncPutObjectFromLocalFile(final Handler handler) {
        PutObjectRequest request = new PutObjectRequest(mBucketName, mObjectKey, mUploadFilePath);
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (handler != null) {
                    handler.sendEmptyMessage(UPLOAD_SUCCESS);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.d("UploadObject", "upload failed: " + mObjectKey + " " + clientException + " " + serviceException);
            }
        });
    }
}
