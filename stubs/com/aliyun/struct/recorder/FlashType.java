// Stand-in for the Aliyun short-video SDK flash mode.
package com.aliyun.struct.recorder;

public enum FlashType {
    ON, OFF
}
