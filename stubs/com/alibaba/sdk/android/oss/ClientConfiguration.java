// Stand-in for the Alibaba OSS SDK client settings. The local store has no network, so the values
// are only kept.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int mConnectionTimeout;
    private int mSocketTimeout;
    private int mMaxConcurrentRequest;
    private int mMaxErrorRetry;

    public void setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        mSocketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        mMaxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        mMaxErrorRetry = maxErrorRetry;
    }
}
