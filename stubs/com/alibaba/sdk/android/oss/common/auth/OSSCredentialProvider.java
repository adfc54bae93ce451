// Stand-in for the Alibaba OSS SDK credential type.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
