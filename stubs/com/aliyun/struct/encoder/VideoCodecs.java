// Stand-in for the Aliyun short-video SDK encoder choice.
package com.aliyun.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
