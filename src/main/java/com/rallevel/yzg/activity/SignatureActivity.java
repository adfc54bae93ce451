/*
 * Screen for editing the user's personal signature, capped at 30 characters. initData loads a
 * Base64 signature from the intent extra, decodes it and puts it in the edit box. A text watcher
 * keeps the length counter up to date and cuts off longer input. Tapping the button trims the
 * text, replaces an empty result with a single space, then saveSignature Base64-encodes it and
 * posts it with the member id. The screen finishes with result code 6 after a non-empty server
 * reply, or code 5 when the back button is used.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

/**
 * 修改个人签名
 */
@NBSInstrumented
public class SignatureActivity extends BaseActivity implements View.OnClickListener {
	private TitleView mTvTitle;
	/**
	 * This is a field initializer, so the reference is fixed when the activity object is created
	 * and is used later by the request callback.
	 */
	Activity mActivity = SignatureActivity.this;
	private EditText sigEditext;
	TextView lastText;
	Button signnatrueBt;
	/**
	 * Filled in only by onClick just before saveSignature, which reads it. It must be set before
	 * that method runs.
	 */
	String signattruStr ="";
	/**
	 * Callers pass the current signature under this key, already Base64-encoded, and initData
	 * decodes it.
	 */
	public static final String EXTRA_SIGNATURE_STR = "EXTRA_SIGNATURE_STR";

	@Override
	public void initView() {
		setContentView(R.layout.activity_signature_layout);
		mTvTitle = (TitleView) findViewById(R.id.titleBar);
		sigEditext = (EditText) findViewById(R.id.sign_edtext);
		lastText = (TextView) findViewById(R.id.sign_lastText);
		signnatrueBt = (Button) findViewById(R.id.signnatrue);
	}

	@Override
	public void initListener() {
		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
			
			@Override
			public void onLeftViewonClick(View v) {
				SignatureActivity.this.setResult(5);
				finish();
			}
		});
		
		signnatrueBt.setOnClickListener(this);
		
		sigEditext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text longer than 30 characters is replaced with its first 30. That setText fires
				// this watcher again, and the second pass takes the counter branch and shows
				// "30/30".
				if(s.length() <= 30){
					lastText.setText(String.valueOf(s.length()+"/30"));
				}else{
					sigEditext.setText(s.subSequence(0, 30));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		if(intent.hasExtra(EXTRA_SIGNATURE_STR)){
			String signatureStr = intent.getStringExtra(EXTRA_SIGNATURE_STR);
			// Flag 0 is Base64.DEFAULT, the same flag saveSignature uses to encode. The bytes
			// become a String with the platform default charset, which matches getBytes() on the
			// saving side. Trimming here means a saved single-space signature loads as an empty
			// box.
			String singatturStr = new String(Base64.decode(signatureStr, 0));
			sigEditext.setText(String.valueOf(singatturStr.trim()));
		}
	}
	
	/**
	 * 保存签名信息
	 */
	public void saveSignature(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("userCode", BaseApplication.mLoginInfo.getMemberID());
		String singatturStrSub =  Base64.encodeToString(signattruStr.getBytes(),  0);
		requestParams.put("signature", singatturStrSub);
		IRequest.post(SignatureActivity.this, URLConstants.UPDATE_SIGNATURE , requestParams, new RequestListener() {
			@Override
			public void requestSuccess(String result) {
				// A null or empty response body is ignored without any message, and the screen
				// stays open.
				if(!CommonUtils.isEmpty(result)){
					Toast.makeText(mActivity,"签名成功！", Toast.LENGTH_LONG).show();
					SignatureActivity.this.setResult(6);
					mActivity.finish();
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.signnatrue:
			signattruStr = sigEditext.getText().toString().trim();
			// If the trimmed text is empty, one space is sent in its place, so the request never
			// carries an empty signature.
			if(signattruStr.length() == 0){
				signattruStr = " ";
			}
			saveSignature();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
