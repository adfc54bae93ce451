/*
 * Authentication screen with a back image, an input field and a submit button; one onClick
 * dispatches by view id, where back finishes the screen and the button opens SalaryActivity.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.yzg.R;

/**
 * 描述 : 认证界面
 */
@NBSInstrumented
public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * This field hides BaseActivity's public mActivity of the same name; both refer to this
	 * instance.
	 */
	Activity mActivity = this;
	Button input_bt;
	ClearableEditText input_ed;
	private ImageView titleBack;
	@Override
	public void initView() {
		setContentView(R.layout.activity_authentication_layout);
		titleBack = (ImageView) findViewById(R.id.authentication_back);
		input_ed = (ClearableEditText) findViewById(R.id.authentication_input_ed);
		input_bt = (Button) findViewById(R.id.authentication_input_bt);
	}

	@Override
	public void initListener() {
		titleBack.setOnClickListener(this);
		input_bt.setOnClickListener(this);
	}

	// 跳转
	public void authersubmit() {
		input_ed.getText().toString().trim();
		// Opens SalaryActivity with a null bundle, whatever the field holds.
		CommonUtils.changeActivity(mActivity, SalaryActivity.class, null);
	}

	@Override
	public void onClick(View v) {
		// The trace is entered before the switch and exited after it, so it covers every case,
		// including ids with no handler.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.authentication_back:
			mActivity.finish();
			break;
		case R.id.authentication_input_bt:
			authersubmit();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
