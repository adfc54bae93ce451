// Stand-in for the Alibaba OSS SDK client-side error (e.g. the local file is missing).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
