// Stand-in for the Alibaba VOD upload SDK file state.
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT, UPLOADING, SUCCESS, FAIL
}
