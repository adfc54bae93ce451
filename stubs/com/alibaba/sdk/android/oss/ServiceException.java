// Stand-in for the Alibaba OSS SDK server-side error. The local store never raises it: failure
// callbacks pass null for it.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
