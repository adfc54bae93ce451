// Stand-in for the Alibaba OSS SDK progress callback: bytes done so far and the total.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
