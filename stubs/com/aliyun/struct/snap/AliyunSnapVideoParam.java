// Stand-in for the Aliyun short-video SDK recorder parameters: plain values set through the Builder,
// Serializable so they can travel in an Intent.
package com.aliyun.struct.snap;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;

import java.io.Serializable;

/**
 * Plain holder of recorder settings with getters for only five of its fields. Builder.build()
 * hands back the Builder's own instance rather than a new one, so setters called on that Builder
 * after build change the object already built.
 */
public class AliyunSnapVideoParam implements Serializable {
    private int mResolutionMode;
    private int mRatioMode;
    private int mRecordMode;
    private String[] mFilterList;
    private int mBeautyLevel;
    private boolean mBeautyStatus;
    private CameraType mCameraType;
    private FlashType mFlashType;
    private boolean mNeedClip;
    private int mMaxDuration;
    private int mMinDuration;
    private VideoQuality mVideoQuality;
    private int mGop;
    private int mMinVideoDuration;
    private int mMaxVideoDuration;
    private int mMinCropDuration;
    private int mFrameRate;
    private ScaleMode mCropMode;
    private int mSortMode;

    public int getResolutionMode() { return mResolutionMode; }
    public int getRatioMode() { return mRatioMode; }
    public CameraType getCameraType() { return mCameraType; }
    public int getMaxDuration() { return mMaxDuration; }
    public int getMinDuration() { return mMinDuration; }

    public static class Builder {
        private AliyunSnapVideoParam mParam = new AliyunSnapVideoParam();

        public Builder setResolutionMode(int v) { mParam.mResolutionMode = v; return this; }
        public Builder setRatioMode(int v) { mParam.mRatioMode = v; return this; }
        public Builder setRecordMode(int v) { mParam.mRecordMode = v; return this; }
        public Builder setFilterList(String[] v) { mParam.mFilterList = v; return this; }
        public Builder setBeautyLevel(int v) { mParam.mBeautyLevel = v; return this; }
        public Builder setBeautyStatus(boolean v) { mParam.mBeautyStatus = v; return this; }
        public Builder setCameraType(CameraType v) { mParam.mCameraType = v; return this; }
        public Builder setFlashType(FlashType v) { mParam.mFlashType = v; return this; }
        public Builder setNeedClip(boolean v) { mParam.mNeedClip = v; return this; }
        public Builder setMaxDuration(int v) { mParam.mMaxDuration = v; return this; }
        public Builder setMinDuration(int v) { mParam.mMinDuration = v; return this; }
        public Builder setVideoQuality(VideoQuality v) { mParam.mVideoQuality = v; return this; }
        public Builder setGop(int v) { mParam.mGop = v; return this; }
        public Builder setMinVideoDuration(int v) { mParam.mMinVideoDuration = v; return this; }
        public Builder setMaxVideoDuration(int v) { mParam.mMaxVideoDuration = v; return this; }
        public Builder setMinCropDuration(int v) { mParam.mMinCropDuration = v; return this; }
        public Builder setFrameRate(int v) { mParam.mFrameRate = v; return this; }
        public Builder setCropMode(ScaleMode v) { mParam.mCropMode = v; return this; }
        public Builder setSortMode(int v) { mParam.mSortMode = v; return this; }

        public AliyunSnapVideoParam build() {
            return mParam;
        }
    }
}
