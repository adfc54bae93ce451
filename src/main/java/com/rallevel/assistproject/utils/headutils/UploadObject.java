/*
 * Uploads one local file to a fixed bucket and object key through an OSS client supplied by the
 * caller. The target is fixed at construction, and each call builds a new PutObjectRequest, so one
 * instance can upload the same file again. The blocking method reports failure by exception. The
 * asynchronous one logs the outcome and posts a bare message to an optional Handler.
 */
package com.rallevel.assistproject.utils.headutils;

import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rallevel.assistproject.utils.LogUtils;

/**
 * 把本地文件上传到OSS
 */
public class UploadObject {

    /** 上传成功、失败时发给handler的what */
    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_FAIL = 0;

    private OSS mOss;
    private String mBucket;
    private String mObjectKey;
    private String mLocalPath;

    public UploadObject(OSS oss, String bucket, String objectKey, String localPath) {
        mOss = oss;
        mBucket = bucket;
        mObjectKey = objectKey;
        mLocalPath = localPath;
    }

    /**
     * 同步上传，失败时抛出ClientException
     */
    public void putObjectFromLocalFile() throws ClientException {
        // Blocks the calling thread until the upload finishes.
        mOss.putObject(new PutObjectRequest(mBucket, mObjectKey, mLocalPath));
    }

    /**
     * 异步上传，结束后向handler（可为null）发送UPLOAD_SUCCESS或UPLOAD_FAIL
     */
    public void asyncPutObjectFromLocalFile(final Handler handler) {
        PutObjectRequest request = new PutObjectRequest(mBucket, mObjectKey, mLocalPath);
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d(UploadObject.class, "upload success " + request.getObjectKey());
                if (handler != null) {
                    // The message carries only its what value, so a receiver serving several
                    // uploads cannot tell which one finished. sendEmptyMessage delivers it on the
                    // handler's own thread, whatever thread the callback ran on.
                    handler.sendEmptyMessage(UPLOAD_SUCCESS);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.d(UploadObject.class, "upload fail " + request.getObjectKey() + " " + clientException + " " + serviceException);
                if (handler != null) {
                    handler.sendEmptyMessage(UPLOAD_FAIL);
                }
            }
        });
    }
}
