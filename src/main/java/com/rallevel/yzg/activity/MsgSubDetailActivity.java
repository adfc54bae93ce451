/*
 * Shows one message subscription passed in the launching intent under the key msgSubData, and lets
 * the user switch it on or off. initData fills the title, description, logo and button from that
 * bean, using the views found in initView. The button click sends the change through the message
 * model. Its success callback then flips isSub on the bean and mirrors the new value into the
 * shared list held by LookSearchMoreActivity. When that list is not empty it also saves the bean
 * to the first-level message table, and it always returns the new isSub as the activity result.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.model.IMessageModel;
import com.rallevel.yzg.model.MessageListener;
import com.rallevel.yzg.model.MessageModel;
import com.rallevel.yzg.sqlite.FirstMessageDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;

import java.util.List;

/**
 * 消息订阅(详情)
 */
public class MsgSubDetailActivity extends BaseActivity {

	private IMessageModel messageModel;
	// 是否需要隐藏取消订阅按钮
	public static final String EXTRA_NEED_HIDDEN_CANCEL_BUTTON = "EXTRA_NEED_HIDDEN_CANCEL_BUTTON";
	private CircleImageView iconImg;
	private TitleView mTvTitle;
	private TextView titleTv, contentTv, changeStatusTv;
	/**
	 * Subscription being shown. It is read from the intent in initData and updated in place after
	 * each successful toggle, so the click handler always sends the latest isSub.
	 */
	private MessageSubBean subBean;
	private FirstMessageDao dataHelperDao ;

	@Override
	public void initView() {

		messageModel =new MessageModel(this);
		setContentView(R.layout.activity_msg_sub_detail);
		mTvTitle = (TitleView) findViewById(R.id.titleBar);
		titleTv = (TextView) findViewById(R.id.msg_sub_detail_title_tv);
		contentTv = (TextView) findViewById(R.id.msg_sub_detail_content_tv);
		changeStatusTv = (TextView) findViewById(R.id.msg_sub_detail_change_status_tv);
		iconImg = (CircleImageView) findViewById(R.id.msg_sub_detail_icon_img);
		
	}

	@Override
	public void initListener() {

		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {

			@Override
			public void onLeftViewonClick(View v) {

				finish();
			}
		});
		changeStatusTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				
				// A subType of 0 marks a subscription the user may not cancel, so the click only
				// shows a toast. Any other subType sends the service id and the current isSub to
				// the model. Each branch closes the click trace opened above.
				if(subBean.getSubType()==0){
					
						ToastUtil.showToast(MsgSubDetailActivity.this,
								R.string.message_cant_cancle_sub);
						NBSEventTraceEngine.onClickEventExit();
					
				}else{
					
					changeSubStatus(subBean.getServiceId(),subBean.getIsSub());
					NBSEventTraceEngine.onClickEventExit();
					
				}
			}
		});
	}

	@Override
	public void initData() {

		//初始化数据库
		dataHelperDao = SqliteDaoFactory.getFirstMessageDao(this);
		LogUtils.d("数据库对象", "dataHelperDao==》"+dataHelperDao);
		// The extra must be present, because every line after this dereferences subBean.
		subBean = (MessageSubBean) getIntent().getSerializableExtra("msgSubData");
		titleTv.setText(subBean.getName());
		contentTv.setText(subBean.getDescription());

		// 加载图片
		ImageUtils.display(BaseApplication.mLoginInfo.getResourceUrl()
				+ subBean.getLogo(), iconImg,
				R.drawable.icon_app_graylogo);
		
		// Only subType 1 gets an active label: isSub 0 shows the add text and any other value
		// shows the cancel text. Every other subType shows a grey cancel button, which matches the
		// toast the click handler gives for subType 0.
		if(subBean.getSubType()==1){
			if(subBean.getIsSub()==0){
				
				changeStatusTv.setText(R.string.message_add_sub);
				
			}else{
				
				changeStatusTv.setText(R.string.message_cancle_sub);
			}
			
		}else{
		
			changeStatusTv.setBackgroundResource(R.drawable.shape_btn_bg_grey);
			changeStatusTv.setText(R.string.message_cancle_sub);
			
		}
		
		
		// 判断你是否需要隐藏按钮
		Intent intent = getIntent();
		// When the extra is absent the button keeps its layout visibility; when it is present,
		// true hides the button and false shows it.
		if (intent.hasExtra(EXTRA_NEED_HIDDEN_CANCEL_BUTTON)) {
			boolean needHiddenCancelButton = intent.getBooleanExtra(
					EXTRA_NEED_HIDDEN_CANCEL_BUTTON, false);
			changeStatusTv.setVisibility(needHiddenCancelButton ? View.GONE : View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataHelperDao=null;
	}

	/**
	 * 切换订阅状态
	 * 
	 * @param subId
	 * @param operater
	 */
	private void changeSubStatus(Long subId, final Integer operater) {

		messageModel.changeSubStatus(subId, operater,new MessageListener() {
			
			@Override
			public void onChangeStatusSuccess() {
				
				if(subBean.getSubType()==0){
					
					ToastUtil.showToast(MsgSubDetailActivity.this,
							R.string.message_cant_cancle_sub);
					
				}else{
					// Flips the local state to match the change just made. For example, isSub 1
					// becomes 0 with the add label, and anything else becomes 1 with the cancel
					// label, so the next click sends the new value.
					if (subBean.getIsSub() == 1) {
						changeStatusTv.setText(R.string.message_add_sub);
						ToastUtil.showToast(MsgSubDetailActivity.this,
								R.string.message_cancle_sub_succes);
						subBean.setIsSub(0);
					} else {
						changeStatusTv.setText(R.string.message_cancle_sub);
						ToastUtil.showToast(MsgSubDetailActivity.this,
								R.string.message_add_sub_succes);
						subBean.setIsSub(1);
					}

					// Keeps the list screen in step by matching on serviceId, and every entry with
					// the same id gets the new isSub. The insert sits inside the non-empty check,
					// so nothing is saved to the table when that list is empty.
					List<MessageSubBean>listsubbeans=LookSearchMoreActivity.messageListData;
					if(CommonUtils.isNotEmpty(listsubbeans)){
						
						for (int i = 0; i < listsubbeans.size(); i++) {
						
							if(listsubbeans.get(i).getServiceId().equals(subBean.getServiceId())){
								
								LookSearchMoreActivity.messageListData
								.get(i)
								.setIsSub(
										subBean.getIsSub());
								
							}
							
						}
					
						
						//保存一级订阅列表详情到数据库
						dataHelperDao.insert(subBean);
						
					}

					// The caller receives the flipped isSub, 0 or 1, under the key isSub with
					// RESULT_OK.
					setResult(Activity.RESULT_OK, new Intent().putExtra(
							"isSub", subBean.getIsSub()));
				
				}
				
			}
		});
		
	}

}
