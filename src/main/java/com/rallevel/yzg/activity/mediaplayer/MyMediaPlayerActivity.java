/*
 * Shows the my-videos center screen; it only sets its layout, with no data or listeners.
 */
package com.rallevel.yzg.activity.mediaplayer;

import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;

/**
 * 我的视频中心
 */

public class MyMediaPlayerActivity extends BaseActivity {
	@Override
	public void initView() {
		setContentView(R.layout.activity_mymediaplayer_layout);
	}
}
