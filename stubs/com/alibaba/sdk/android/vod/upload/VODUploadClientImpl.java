// Stand-in for the Alibaba VOD upload SDK client. Files added with addFile are uploaded one after
// another through the OSS stand-in (they land in <filesDir>/oss/<bucket>/<object>); every callback
// is posted to the main thread, in order: started, progress..., succeed or failed.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<UploadFileInfo> mFiles = new ArrayList<>();
    private VODUploadCallback mCallback;
    private OSSPlainTextAKSKCredentialProvider mCredential;
    private int mNext;

    public VODUploadClientImpl(Context context) {
        mContext = context;
    }

    @Override
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
            VODUploadCallback callback) {
        // Only the key pair reaches the credential provider in this stub, so the security token
        // and expiry time are dropped; the VOD upload SDK uses them for temporary STS credentials.
        mCredential = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        mCallback = callback;
    }

    /**
     * The VodInfo argument is not kept in this stub, whereas the SDK sends it as the uploaded
     * video's metadata.
     */
    @Override
    public void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
        mFiles.add(new UploadFileInfo(filePath, endpoint, bucket, object));
    }

    @Override
    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadNext();
            }
        });
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        // 本地存储不需要上传凭证，文件仍按 addFile 的 bucket/object 存放
    }

    // 依次上传队列中的文件
    private void uploadNext() {
        if (mNext >= mFiles.size()) {
            return;
        }
        final UploadFileInfo info = mFiles.get(mNext++);
        info.setStatus(UploadStateType.UPLOADING);
        mCallback.onUploadStarted(info);
        PutObjectRequest request = new PutObjectRequest(info.getBucket(), info.getObject(), info.getFilePath());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onUploadProgress(info, currentSize, totalSize);
                    }
                });
            }
        });
        new OSSClient(mContext, info.getEndpoint(), mCredential, new ClientConfiguration()).asyncPutObject(request,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        finish(info, null);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                            ServiceException serviceException) {
                        finish(info, clientException.getMessage());
                    }
                });
    }

    private void finish(final UploadFileInfo info, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    info.setStatus(UploadStateType.SUCCESS);
                    mCallback.onUploadSucceed(info);
                } else {
                    info.setStatus(UploadStateType.FAIL);
                    mCallback.onUploadFailed(info, "UploadFailed", error);
                }
                uploadNext();
            }
        });
    }
}
