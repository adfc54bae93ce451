// Stand-in for the Alibaba OSS SDK upload result (the app reads none of it).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
