/*
 * Times a recording against the limits in an AliyunSnapVideoParam passed in the intent. One button
 * toggles between starting and stopping. A Handler tick updates the seconds display and stops
 * automatically at the maximum duration. A stop before the minimum is rejected and the page stays
 * open. Otherwise a small MP4 file containing only an ftyp box is written to the cache directory,
 * and its path is returned as "crop_path" with RESULT_OK.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制页, 按 AliyunSnapVideoParam 的设置计时录制, 结果以 "crop_path" 返回.
 * 设备摄像头的替代: 这里不采集画面, 停止录制时在应用缓存目录写入一个很小的占位视频文件
 * (只有 MP4 的 ftyp 头, 没有画面和声音), 返回的是这个文件的路径.
 */
public class MyAliyunVideoRecorder extends BaseActivity {
    private static final String EXTRA_PARAM = "snap_video_param";
    private static final String[] RATIOS = {"全屏", "1:1", "3:4"};
    private AliyunSnapVideoParam mParam;
    private TextView mTimeTv, mRecordBt;
    private Handler mHandler = new Handler();
    // 开始录制的时间, 0 表示没有在录
    private long mStartTime;
    /**
     * Reposts itself until the maximum is reached. The elapsed time is always measured from
     * mStartTime, not by counting ticks, so a delayed tick does not drift the display.
     */
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long time = SystemClock.uptimeMillis() - mStartTime;
            mTimeTv.setText(time / 1000 + "秒");
            if (time >= mParam.getMaxDuration()) {
                stopRecord();
            } else {
                // The delay is capped at the time remaining so that the stop lands on the maximum.
                // For example, with a 15000 ms maximum at 14500 ms elapsed, the next tick comes
                // after 500 ms, not 1000 ms.
                mHandler.postDelayed(this, Math.min(1000, mParam.getMaxDuration() - time));
            }
        }
    };

    /**
     * Callers should use this so the param travels under EXTRA_PARAM. The result goes to the given
     * activity, not to the caller of this helper.
     */
    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, MyAliyunVideoRecorder.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_myaliyunvideorecorder_layout);
        mParam = (AliyunSnapVideoParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        mTimeTv = (TextView) findViewById(R.id.recorder_time);
        mRecordBt = (TextView) findViewById(R.id.recorder_recordbt);
        // Builds a summary line. For example, resolution 720, ratio 1, back camera and 3000 to
        // 15000 ms give "720P  1:1  后置摄像头  3-15秒". A ratio outside RATIOS shows as empty text.
        int ratio = mParam.getRatioMode();
        ((TextView) findViewById(R.id.recorder_info)).setText(mParam.getResolutionMode() + "P  "
                + (ratio >= 0 && ratio < RATIOS.length ? RATIOS[ratio] : "") + "  "
                + (mParam.getCameraType() == CameraType.BACK ? "后置" : "前置") + "摄像头  "
                + mParam.getMinDuration() / 1000 + "-" + mParam.getMaxDuration() / 1000 + "秒");
    }

    @Override
    public void initListener() {
        super.initListener();
        ((TitleView) findViewById(R.id.titleBar)).setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        mRecordBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mStartTime doubles as the recording flag, so it must be reset to 0 on every
                // stop.
                if (mStartTime == 0) {
                    mStartTime = SystemClock.uptimeMillis();
                    mRecordBt.setText("停止");
                    mHandler.post(mTick);
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void stopRecord() {
        // Elapsed time is taken before mStartTime is reset, because the reset would make the
        // subtraction meaningless.
        long time = SystemClock.uptimeMillis() - mStartTime;
        mHandler.removeCallbacks(mTick);
        mStartTime = 0;
        mRecordBt.setText("录制");
        // A too-short recording resets the display and stays on the page, ready for another
        // attempt.
        if (time < mParam.getMinDuration()) {
            ToastUtil.showToast(mActivity, "录制时间太短");
            mTimeTv.setText("0秒");
            return;
        }
        File file = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            // The size field counts the whole box: 4 bytes of size, 8 of type and brand, 4 of
            // version and 8 of compatible brands, giving 24.
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp41");
            out.close();
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            ToastUtil.showToast(mActivity, "视频保存失败");
            return;
        }
        // The path is absolute, so the receiver can open the file without knowing this activity's
        // cache directory.
        setResult(RESULT_OK, new Intent().putExtra("crop_path", file.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so it cannot run against a destroyed activity.
        mHandler.removeCallbacks(mTick);
    }
}
