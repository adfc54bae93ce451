/*
 * Opens a recorder-settings screen for result as soon as the fragment's data is initialised, and
 * opens it again each time a CameraFragmentEvent arrives over EventBus. The take_camera button
 * fires a separate implicit recorder-settings action. initView also builds a list of filter folder
 * paths from the app cache directory. The fragment registers with EventBus in initData and
 * unregisters in onDestroy. Results from launched screens are only logged.
 */
package com.rallevel.yzg.fragment.MediaPlayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.encoder.VideoCodecs;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.rallevel.assistproject.bean.RefreshMyVideoFragmentEvent;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.mediaplayer.MyRecorderSettingTest;
import com.rallevel.yzg.bean.meidiaplayer.CameraFragmentEvent;
import com.rallevel.yzg.fragment.BaseFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraFragment extends BaseFragment {
	//外部录制
	public static int REQUEST_RECORD = 666;
	//内部编辑
	public static int REQUEST_TOALIVIDEO = 667;
	/**
	 * Request code for launching MyRecorderSettingTest in returnToVedio, and the one
	 * onActivityResult checks for RESULT_OK.
	 */
	public static int RecorderSettingTest = 555;
	// 拍摄分辨率
	int resolutionMode = 540;
	// 裁剪比例 0--全屏， 1--1:1， 2--3:4
	int ratioMode = 2;
	// 录制模式 1--全屏页录制 2--分段录制
	int recordMode = 2;
	// 是否开启美颜
	boolean beautyStatus = true;
	// CameraType.FRONT 前置摄像头， CameraType.BACK 后置摄像头
	CameraType cameraType = CameraType.FRONT;
	// 闪光灯模式
	FlashType flashType = FlashType.ON;
	// 最长拍摄时长
	int maxDuration = 30 * 1000;
	// 最短拍摄时长
	int minDuration = 2 * 1000;
	// 是否是导入
	boolean needClip = true;
	// 回删排序模式
	int sortMode = 2;
	// 是否开启录制和裁剪蒙板
	boolean needRecord;
	// GOP 默认 125
	int gop = 125;
	// 码率
	int bitrate = 0;
	// 帧率
	int frameRate;
	// 录制最大时长
	int maxVideoDuration;
	// 录制最小时长
	int minVideoDuration;
	// 裁剪最短时长
	int minCropDuration;
	// 导入分享页，视频存储路径
	String path;
	// 编码器
	private VideoCodecs mVideoCodec = VideoCodecs.H264_HARDWARE;
	// 固定码率
	int mBitrate = 0;
	// 拍摄画质
	VideoQuality quality = VideoQuality.SSD;
	/**
	 * Filter choices, with index 0 left null to mean no filter; stays null when the filter folder
	 * is missing or empty.
	 */
	String[] mEffDirs;
	TextView take_camera;

	@Override
	public View setView() {
		return View.inflate(getActivity(), R.layout.fragment_camera_layout, null);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		take_camera = (TextView) view.findViewById(R.id.take_camera);
		take_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The implicit action uses request code 1001, which onActivityResult only logs
				// because it matches neither branch.
				Intent intent = new Intent("com.duanqu.qupai.action.recorder.setting");
				startActivityForResult(intent, 1001, null);
			}
		});
		// This local path shadows the field of the same name, so the field is not set here.
		String path = StorageUtils.getCacheDirectory(mActivity).getAbsolutePath() +
				File.separator + "AliyunDemo" + File.separator;
		File resDir = new File(path);
		File effDir = new File(resDir, "filter");
		// File.list returns null if the folder does not exist or cannot be read, hence the null
		// check below.
		String[] effs = effDir.list();
		// 第一项为空，表示不使用滤镜
		if (effs != null && effs.length != 0) {
			// Example: entries "a" and "b" give length 3: [null, ".../filter/a", ".../filter/b"].
			mEffDirs = new String[effs.length + 1];
			mEffDirs[0] = null;
			for (int i = 0; i < effs.length; i++) {
				mEffDirs[i + 1] = effDir.getPath() + "/" + effs[i];
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Registration must come before returnToVedio so events are received from the start; a
		// second registration before onDestroy would be rejected by EventBus.
		EventBus.getDefault().register(this);
		returnToVedio();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d("onResume", "onResume===>");
		// Posted on every resume, including when a launched screen returns.
		EventBus.getDefault().post(new RefreshMyVideoFragmentEvent());
	}

	public void returnToVedio() {
		Bundle bundle = new Bundle();
		// Starts MyRecorderSettingTest with an empty bundle and request code 555.
		CommonUtils.changeActivityForResult(mActivity, MyRecorderSettingTest.class, bundle, RecorderSettingTest);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.d("onPause", "onPause===>");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtils.d("onStart", "onStart===>");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d("CameraFragment==", "requestCode=======>" + requestCode);
		LogUtils.d("CameraFragment==", "resultCode=======>" + resultCode);
		if (requestCode == REQUEST_RECORD) {

		} else if (requestCode == CameraFragment.RecorderSettingTest) {
			if (resultCode == Activity.RESULT_OK) {
				LogUtils.d("CameraFragment", "requestCode==>" + REQUEST_TOALIVIDEO);
			}
		}
	}

	/**
	 * No thread mode is given, so this runs on whichever thread posts the event.
	 */
	@Subscribe
	public void onEventMainThread(CameraFragmentEvent type) {
		LogUtils.d("RefreshMyVid", "CameraFragmentEvent==>" + type);
		returnToVedio();
	}

}
