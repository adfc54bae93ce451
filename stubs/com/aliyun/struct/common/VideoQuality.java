// Stand-in for the Aliyun short-video SDK recording quality.
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD, HD
}
