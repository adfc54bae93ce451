/*
 * Collects recording settings (resolution, aspect ratio, camera, and maximum and minimum duration
 * in seconds) and builds an AliyunSnapVideoParam from them. It then launches the recorder and
 * closes itself at once. The recorder is started from the video home activity when that instance
 * exists, so the recorded path is delivered there under REQUEST_RECORD instead of to this already
 * finished page.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;

/**
 * 拍摄设置: 分辨率, 画面比例, 摄像头, 最长/最短时长; "开始拍摄"打开录制页.
 * 录制页由视频首页(SlhMediaPlayerActivity)以请求码3001打开, 录好的视频路径(crop_path)回到首页去发布.
 */
public class MyRecorderSettingTest extends BaseActivity {
    /**
     * Public so that the host activity can recognise the recorder's result in its
     * onActivityResult.
     */
    public static final int REQUEST_RECORD = 3001;
    private static final int[] RESOLUTIONS = {360, 480, 540, 720};
    private TitleView mTvTitle;
    private RadioGroup mResolutionGroup, mRatioGroup;
    private CheckBox mFrontCheck;
    private EditText mMaxEdit, mMinEdit;

    @Override
    public void initView() {
        setContentView(R.layout.activity_myrecordersetting_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        mResolutionGroup = (RadioGroup) findViewById(R.id.recordersetting_resolution);
        mRatioGroup = (RadioGroup) findViewById(R.id.recordersetting_ratio);
        mFrontCheck = (CheckBox) findViewById(R.id.recordersetting_front);
        mMaxEdit = (EditText) findViewById(R.id.recordersetting_max);
        mMinEdit = (EditText) findViewById(R.id.recordersetting_min);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        findViewById(R.id.recordersetting_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord();
            }
        });
    }

    /**
     * Returns the position of the checked button among the group's children. It lines up with
     * RESOLUTIONS and the ratio codes only if the group's children are exactly those radio
     * buttons, in that order.
     */
    private static int checkedIndex(RadioGroup group) {
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    private void startRecord() {
        int max, min;
        try {
            // The fields hold seconds and the param expects milliseconds. For example, "15" and
            // "3" give 15000 and 3000. Non-numeric input falls to 0 and is then rejected.
            max = Integer.parseInt(mMaxEdit.getText().toString().trim()) * 1000;
            min = Integer.parseInt(mMinEdit.getText().toString().trim()) * 1000;
        } catch (NumberFormatException e) {
            max = min = 0;
        }
        // Rejects a minimum of 0 and a maximum that is not larger than the minimum. For example,
        // 10 and 10 fails, while 10 and 3 passes.
        if (min <= 0 || max <= min) {
            ToastUtil.showToast(mActivity, "请填写时长, 最短时长需小于最长时长");
            return;
        }
        AliyunSnapVideoParam param = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(RESOLUTIONS[checkedIndex(mResolutionGroup)])
                // 0--全屏, 1--1:1, 2--3:4
                .setRatioMode(checkedIndex(mRatioGroup))
                .setRecordMode(2)
                .setBeautyStatus(true)
                .setCameraType(mFrontCheck.isChecked() ? CameraType.FRONT : CameraType.BACK)
                .setFlashType(FlashType.ON)
                .setNeedClip(true)
                .setMaxDuration(max)
                .setMinDuration(min)
                .setVideoQuality(VideoQuality.HD)
                .setGop(5)
                .setFrameRate(25)
                .build();
        // This page finishes right away, so the result must go to a live activity. Without the
        // home instance, the result would come back to this finishing page and be lost.
        Activity host = SlhMediaPlayerActivity.instance != null ? SlhMediaPlayerActivity.instance : this;
        MyAliyunVideoRecorder.startRecordForResult(host, REQUEST_RECORD, param);
        setResult(RESULT_OK);
        finish();
    }
}
