// Stand-in for the Alibaba OSS SDK handle of a running request.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
    private Future<T> mFuture;

    public OSSAsyncTask(Future<T> future) {
        mFuture = future;
    }

    /** Blocks until the request and its callbacks have finished. */
    public void waitUntilFinished() {
        try {
            mFuture.get();
        } catch (Exception ignored) {
        }
    }

    public boolean isCompleted() {
        return mFuture.isDone();
    }
}
