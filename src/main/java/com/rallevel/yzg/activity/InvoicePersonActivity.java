/*
 * Shows a person's invoice QR code. The displayed name comes from the launching intent's "name"
 * extra or, failing that, from the logged-in user. The code image encodes the invoice-helper URL
 * followed by the logged-in user's code. The QR bitmap is rendered on a worker thread and handed
 * back to the UI thread, and the same bitmap is reused as the share icon when the share dialog
 * targets Weibo.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.dailog.SharedUrlDialog;
import com.rallevel.yzg.utils.QRCodeUtil;

/**
 * 个人发票信息二维码页面
 *
 */
@NBSInstrumented
public class InvoicePersonActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTVName;
	private ImageView mIVQcode;

	private Bitmap mQcodeBitmap;
	/**
	 * Built once per instance from the domain as it stands when the activity is created. The
	 * user's code is appended at each use, so the QR image and the shared link carry the same URL.
	 */
	private final String mSharedURL = BaseApplication.mDomain + "/api/pub/submessage/getInvoiceHelper?code=";

	@Override
	public void initView() {

		setContentView(R.layout.activity_invoiceperson_layout);

		mTVName = (TextView) findViewById(R.id.tv_name);
		mIVQcode = (ImageView) findViewById(R.id.imageViewQRCode);

	}

	@Override
	public void initListener() {
		super.initListener();

		findViewById(R.id.tv_shared).setOnClickListener(this);
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();

		// Relies on initView having already bound mTVName before this runs.
		if (intent.hasExtra("name")) {
			mTVName.setText(String.valueOf(intent.getStringExtra("name")));
		} else {
			mTVName.setText(String.valueOf(BaseApplication.mLoginInfo.getUserName()));
		}

		setQRCode();
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tv_shared:
			showSharedDialog();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void showSharedDialog() {

		final SharedUrlDialog sharedUrlDialog = new SharedUrlDialog(this);
		sharedUrlDialog.setSharedMessage("个人发票信息", mTVName.getText().toString().trim(),
				mSharedURL + BaseApplication.mLoginInfo.getCode(), "icon");
		sharedUrlDialog.setOnSharedOnclickListener(new SharedUrlDialog.OnSharedOnclickListener() {
			@Override
			public void sharedToWXFriend() {
				sharedUrlDialog.setSharedIconBitmap(null);
			}

			@Override
			public void sharedToWXCircle() {
				sharedUrlDialog.setSharedIconBitmap(null);
			}

			@Override
			public void sharedToQQFriend() {
				sharedUrlDialog.setSharedIconBitmap(null);
			}

			@Override
			public void sharedToWeiBo() {
				// Only Weibo gets the QR image as its icon. It is still null if the worker thread
				// in setQRCode has not finished yet.
				sharedUrlDialog.setSharedIconBitmap(mQcodeBitmap);
			}
		});
		sharedUrlDialog.showDialog();

	}

	private void setQRCode() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				ViewGroup.LayoutParams params = mIVQcode.getLayoutParams();
				int height = params.height;
				int width = params.width;
				// Takes the larger declared side so the code is square; for example, 200 high by
				// 180 wide yields a 200 by 200 image.
				width = height > width ? height : width;

				// 中间图标
				Bitmap logoBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.unionworld_icon);
				mQcodeBitmap = QRCodeUtil.createQRImage(mSharedURL + BaseApplication.mLoginInfo.getCode(), width, width,
						logoBitmap, false);
				// The ImageView may only be touched on the UI thread, hence the post back. A null
				// result leaves the view unchanged.
				if (mQcodeBitmap != null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mIVQcode.setImageBitmap(mQcodeBitmap);
						}
					});
				}
			}
		}).start();

	}

}
