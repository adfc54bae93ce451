/*
 * Shows the my-achievement layout with no data of its own; the only behaviour is the title bar's
 * left button, which closes the screen.
 */
package com.rallevel.yzg.activity;

import android.view.View;

import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;

/**
 * 我的业绩
 *
 */
public class MyAchievement extends BaseActivity {
	private TitleView mTvTitle;

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_achievement);
		mTvTitle = (TitleView) findViewById(R.id.titleBar);
	}

	@Override
	public void initListener() {
		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {

			@Override
			public void onLeftViewonClick(View v) {
				finish();
			}
		});

	}

}
