/*
 * Settings screen that shows the current cache size, clears caches after a confirmation dialog,
 * opens the change-password and gesture-lock screens, and logs the user out. initView binds the
 * views and prepares the dialog, and initListener then attaches handlers to those same fields, so
 * initView has to run first. One shared click listener routes each row by view id. initData and
 * clearCache both recompute the cache size and refresh its label with the same rule. Logout wipes
 * the stored token and login info, clears the in-memory login, opens the login screen and closes
 * the main and settings screens.
 */
package com.rallevel.yzg.activity;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CacheDataManager;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DiskCache;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.wiget.CommonDialog;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.utils.AppManager;

import java.io.File;

/**
 * 系统设置页面
 */
public class SettingActivity extends BaseActivity {
	/**头部TitleBar*/
	private TitleView mTvTitle;
	/**缓存大小*/
	private TextView mTvCacheSize;
	/**清空缓存条目*/
	private LinearLayout mLlClearCache;
	/**修改密码*/
	private LinearLayout mLlPwd;
	/**手势密码*/
	private LinearLayout mLlGesture;
	/**退出按钮*/
	private Button mBtnExit;
	/**通用对话框*/
	private CommonDialog mCommonDialog;

	@Override
	public void initView() {
		setContentView(R.layout.activity_mysetting);
		mTvTitle = (TitleView) findViewById(R.id.titleBar);
		mTvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
		mLlClearCache = (LinearLayout) findViewById(R.id.llClearCache);
		mLlPwd = (LinearLayout) findViewById(R.id.llPwd);
		mLlGesture = (LinearLayout) findViewById(R.id.llGesture);
		mBtnExit = (Button) findViewById(R.id.btnExit);
		// The dialog is created once here and reused on every clear-cache tap, which only calls
		// show on it.
		mCommonDialog = new CommonDialog();
		mCommonDialog.init(this, null, "是否清除缓存", "取消", "确定", true);
	}

	@Override
	public void initListener() {
		// The title bar's left button just closes this screen.
		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {

			@Override
			public void onLeftViewonClick(View v) {
				finish();
			}
		});

		// All four rows share mClickListener, which tells them apart by view id.
		mLlClearCache.setOnClickListener(mClickListener);
		mLlPwd.setOnClickListener(mClickListener);
		mLlGesture.setOnClickListener(mClickListener);
		mBtnExit.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tracing enter call and the exit call at the end wrap every branch, including ids
			// that match no case.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.llClearCache://清除缓存
				// Nothing is cleared until the dialog's first button is pressed. Its handler
				// clears the cache and then dismisses the dialog. No handler is passed for the
				// second button.
				mCommonDialog.show(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						clearCache();
						mCommonDialog.dismiss();
						NBSEventTraceEngine.onClickEventExit();
					}
				}, null);
				break;
			case R.id.llPwd://修改密码
				CommonUtils.changeActivity(SettingActivity.this, ChangePwdActivity.class, null);
				break;
			case R.id.llGesture://手势密码
				CommonUtils.changeActivity(SettingActivity.this, GestureLockActivity.class, null);
				break;
			case R.id.btnExit://退出登陆账号
				userLogout();
				break;

			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	@Override
	public void initData() {
		try {
			String totalCacheSize = CacheDataManager.getTotalCacheSize(this);
			// A size string of exactly "0K" hides the label, and any other value shows it. If the
			// size lookup throws, the catch below leaves the label as the layout defined it.
			mTvCacheSize.setVisibility(totalCacheSize.equals("0K")?View.GONE:View.VISIBLE);
			LogUtils.d(SettingActivity.class ,
					"CacheDataManager.getTotalCacheSize(this)"
							+ CacheDataManager.getTotalCacheSize(this));
			mTvCacheSize.setText("缓存大小(" + totalCacheSize + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 用户登出
	 */
	private void userLogout() {
		SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_TOKEN);
		SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_INFO);
		BaseApplication.mLoginInfo = null;
		// The token key was cleared just above, but writing "" here means it still exists
		// afterwards, holding an empty string.
		SharePreferenceUtil.setStringValue(SharePreferenceUtil.login_TOKEN, "");
		Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
		CommonUtils.changeActivity(SettingActivity.this, LoginActivity.class, null);
		// The main screen is finished through AppManager and this screen finishes itself, so
		// pressing back from the login screen does not return to a logged-in page.
		AppManager.getAppManager().finishActivity(MainActivity.class);
		SettingActivity.this.finish();
	}
	
	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Clears, in order, the image cache, the "YZG" directory on external storage, the saved
		// username history, and whatever CacheDataManager tracks. Only after that is the size
		// recomputed.
		ImageUtils.clearCache();
		DiskCache.clearCache(new File(Environment.getExternalStorageDirectory(), "YZG"));
		SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.HISTORY_USERNAME);	
		CacheDataManager.clearAllCache(this);
		try {
			String totalCacheSize = CacheDataManager.getTotalCacheSize(this);
			// Uses the same "0K" visibility rule as initData. The success toast further down still
			// appears if this refresh throws.
			mTvCacheSize.setVisibility(totalCacheSize.equals("0K")?View.GONE:View.VISIBLE);
			mTvCacheSize.setText("缓存大小(" + totalCacheSize + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Toast.makeText(SettingActivity.this, "清除缓存成功！", Toast.LENGTH_SHORT).show();
	}
	
}
