// Stand-in for the Aliyun short-video SDK crop/scale mode.
package com.aliyun.struct.common;

public enum ScaleMode {
    PS
}
