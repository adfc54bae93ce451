// Stand-in for the Alibaba OSS SDK client. There is no OSS server here: the app's files dir holds the
// buckets, so an object lands in <filesDir>/oss/<bucket>/<objectKey>. putObject runs on the caller's
// thread; each async request runs on its own background thread, and its callbacks (progress, then
// success or failure) arrive on that thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSClient implements OSS {
    private Context mContext;

    /**
     * Only the context is kept, and endpoint, credentialProvider and conf are ignored, whereas the
     * SDK's client sends each request to the endpoint and signs it with the provider's keys under
     * these settings.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration conf) {
        mContext = context.getApplicationContext();
    }

    /** Where an object of a bucket is stored. */
    public static File getObjectFile(Context context, String bucket, String objectKey) {
        return new File(context.getFilesDir(), "oss/" + bucket + "/" + objectKey);
    }

    /**
     * Returns nothing, whereas the SDK returns an OSSAsyncTask that can be cancelled or waited on.
     * A failure never reports a ServiceException, because no server is contacted.
     */
    @Override
    public void asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result;
                try {
                    result = putObject(request);
                } catch (ClientException e) {
                    if (callback != null) {
                        callback.onFailure(request, e, null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            }
        }, "oss-put");
        thread.setDaemon(true);
        thread.start();
    }

    // 把本地文件复制到 bucket 目录，按块报告进度
    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        if (bucket == null || bucket.length() == 0 || key == null || key.length() == 0) {
            throw new ClientException("bucket name or object key is empty");
        }
        File src = new File(String.valueOf(request.getUploadFilePath()));
        if (!src.isFile()) {
            throw new ClientException("file does not exist: " + request.getUploadFilePath());
        }
        File dest = getObjectFile(mContext, bucket, key);
        dest.getParentFile().mkdirs();
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        long total = src.length();
        long done = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(request, done, total);
                }
            }
            return new PutObjectResult();
        } catch (Exception e) {
            dest.delete();
            throw new ClientException(e.toString());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
