// Stand-in for the Aliyun short-video SDK camera choice.
package com.aliyun.struct.recorder;

public enum CameraType {
    FRONT, BACK
}
