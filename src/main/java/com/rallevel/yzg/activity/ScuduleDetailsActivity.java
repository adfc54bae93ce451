/*
 * Shows one schedule entry loaded from the server by the id passed in the launching Intent, and
 * lets the user delete it, toggle its done state, edit it, or withdraw it. initView binds the
 * views and hides both bottom button bars; initData reads the id and calls getScuduleDetailsData,
 * whose success callback stores the result in mScuduleBean and runs setScuduleData to fill the
 * views and choose which controls appear. Delete, withdraw and done-toggle actions all read
 * mScuduleBean, post to the server, then set ScuduleActivity.needRefreshData and either reload,
 * close or open the edit screen. The static needRefreshData flag, when true, makes onResume
 * refetch once.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.utils.StringUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ScuduleBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.AddScuduleToSystemUtil;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日程详情
 */
@NBSInstrumented
public class ScuduleDetailsActivity extends BaseActivity implements View.OnClickListener{

	private TitleView mTitleView;
	/**--------------------设置头部：来源-----------------------*/
	private TextView mTextViewResource;
	private TextView mTextViewTitle;
	private ImageView mImageViewGoRelLink;
	
	/**-----------------------设置显示数据---------------------*/
	private TextView mTextViewTime;
	private View mViewLineAddressTop;
	private TextView mTextViewAddress;
	private LinearLayout mLLAddress;
	private CircleImageView mCircleImageViewImportance;
	private TextView mTextViewImportance;
	private TextView mTextViewSecrecy;
	private TextView mTextViewRemind;
	private TextView mTextViewRemark;
	private ImageView mImageViewChangeRemark;
	private LinearLayout mLLDeleteScudule;
	private LinearLayout mLLRemarkDoneOrNotDone;
	private TextView mTextrViewChangeRemark;
	
	/**--------------------------底部撤回编辑、删除操作----------------------*/
	private LinearLayout mLLBottomButtons;
	/**
	 * Second bottom bar with the withdraw actions, shown only to the creator of a source "4" entry
	 * whose status is "1".
	 */
	private LinearLayout mLLBottomButtonsTwo;
	private LinearLayout mLLWithdrawAndEdit;
	private LinearLayout mLLWithdrawAndDeleteScudule;
	
	/**--------------------------设置变量-----------------------------------*/
	private long mScuduleId;
	/**
	 * Stays null until the first detail request succeeds, so every user action checks it before
	 * use.
	 */
	private ScuduleBean mScuduleBean;
	public static final String EXTRA_SCUDULE_ID = "EXTRA_SCUDULE_ID";
	/**
	 * Static, so it is shared by every instance; onResume reads and clears it.
	 */
	public static boolean needRefreshData = false;

	@Override
    public void initView() {
	    setContentView(R.layout.activity_scuduledetails);
	    
	    mTitleView = (TitleView) findViewById(R.id.titleBar);
	    mTextViewResource = (TextView) findViewById(R.id.textViewResource);
	    mTextViewTitle = (TextView) findViewById(R.id.textViewTitle);
	    mImageViewGoRelLink = (ImageView) findViewById(R.id.imageViewGoRelLink);
	    // Hidden by default; setScuduleData shows it only when the entry carries a link the viewer
	    // may open.
	    mImageViewGoRelLink.setVisibility(View.GONE);
	    
	    mTextViewTime = (TextView) findViewById(R.id.textViewTime);
	    mTextViewAddress = (TextView) findViewById(R.id.textViewAddress);
	    mViewLineAddressTop = findViewById(R.id.viewLineAddressTop);
	    mLLAddress = (LinearLayout) findViewById(R.id.LLAddress);
	    mCircleImageViewImportance = (CircleImageView) findViewById(R.id.circleImageViewImportance);
	    mTextViewImportance = (TextView) findViewById(R.id.textViewImportance);
	    mTextViewSecrecy = (TextView) findViewById(R.id.textViewSecrecy);
	    mTextViewRemind = (TextView) findViewById(R.id.textViewRemind);
	    mTextViewRemark = (TextView) findViewById(R.id.textViewRemark);
	    mImageViewChangeRemark = (ImageView) findViewById(R.id.imageViewChangeRemark);
	    mLLDeleteScudule = (LinearLayout) findViewById(R.id.LLDeleteScudule);
	    mLLRemarkDoneOrNotDone = (LinearLayout) findViewById(R.id.LLRemarkDoneOrNotDone);
	    mTextrViewChangeRemark = (TextView) findViewById(R.id.textrViewChangeRemark);
	    
	    mLLBottomButtons = (LinearLayout) findViewById(R.id.LLBottomButtons);
	    // Both bars start hidden and setScuduleData reveals at most one, depending on who the
	    // logged-in user is.
	    mLLBottomButtons.setVisibility(View.GONE);
	    
	    mLLBottomButtonsTwo = (LinearLayout) findViewById(R.id.LLBottomButtonsTwo);
	    mLLBottomButtonsTwo.setVisibility(View.GONE);
	    
	    mLLWithdrawAndDeleteScudule = (LinearLayout) findViewById(R.id.LLWithdrawAndDeleteScudule);
	    mLLWithdrawAndEdit = (LinearLayout) findViewById(R.id.LLWithdrawAndEdit);
    }
	
	@Override
    public void onResume() {
	    super.onResume();
	    // Refetches only once per raised flag, and also flags the list screen so it reloads when
	    // shown again.
	    if(needRefreshData){
	    	ScuduleActivity.needRefreshData = true;
	    	getScuduleDetailsData();
	    	needRefreshData = false;
	    }
    }

	@Override
    public void initListener() {
	    mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
			
			@Override
			public void onLeftViewonClick(View v) {
				ScuduleDetailsActivity.this.finish();
			}
		});
	    
	    mLLDeleteScudule.setOnClickListener(this);
	    mLLRemarkDoneOrNotDone.setOnClickListener(this);
	    mLLWithdrawAndDeleteScudule.setOnClickListener(this);
	    mLLWithdrawAndEdit.setOnClickListener(this);
    }

	@Override
    public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);// 统计事件
	    // Plain delete sends no operator; the two withdraw buttons pass true for the withdraw
	    // case, and the last argument picks edit ("2") over delete ("1").
	    switch (view.getId()) {
        case R.id.LLDeleteScudule:
	        showDeleteScuduleConfirmDialog("确定删除该条日程吗？",false,false);
	        break;
        case R.id.LLRemarkDoneOrNotDone:
	        remarkScudule();
	        break;
        case R.id.LLWithdrawAndDeleteScudule:
        	showDeleteScuduleConfirmDialog("确定撤回并删除该条日程吗？",true,false);
	        break;
        case R.id.LLWithdrawAndEdit:
        	showDeleteScuduleConfirmDialog("确定撤回重新编辑该条日程吗？",true,true);
	        break;
		default:
			break;
        }
		NBSEventTraceEngine.onClickEventExit();// 统计事件
    }

	@Override
    protected void initData() {
		// Clears a flag that may be left over from an earlier instance, since the field is static.
		needRefreshData = false;
		/**-----------------------获取日程id------------------------------*/
		Intent aIntent = getIntent();
		// Without this extra, mScuduleId keeps its field default of 0, and that value is still
		// posted.
		if (aIntent.hasExtra(EXTRA_SCUDULE_ID)) {
			mScuduleId = aIntent.getLongExtra(EXTRA_SCUDULE_ID, -1);
		}
		
		getScuduleDetailsData();
		
    }
	
	/**
	 * 重新编辑该日程
	 */
	private void withdrawAndEdit(){
		// Runs after a withdraw succeeded; unlike the title-bar edit, it sends a re-edit title and
		// a submit label instead of the user id.
		if (mScuduleBean == null) {
			AlertDialogUtil.alertDialog(ScuduleDetailsActivity.this,"日程信息为空！");
		}else{
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("EXTRA_IS_CREATE_NEW_SUDULE", false);
			mBundle.putSerializable("EXTRA_SUDULE", mScuduleBean);
			mBundle.putString("EXTRA_TITLE", "重新编辑");
			mBundle.putString("EXTRA_TITLE_RIGHTDES", "提交");
			CommonUtils.changeActivity(ScuduleDetailsActivity.this,CreateSuduleActivity.class,mBundle);
		}
	}

	/**
	 * 根据日程id获取日程详情
	 */
	private void getScuduleDetailsData() {
		// Only an extra that itself holds -1 reaches this branch, because getLongExtra's default
		// is used only when the extra is absent.
		if(mScuduleId == -1){
			AlertDialogUtil.alertDialog(ScuduleDetailsActivity.this,"日程id为空！");
		}else{
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.put("scheduleId", mScuduleId);
			IRequest.post(ScuduleDetailsActivity.this, URLConstants.GET_SCUDULE_DETAILS, ScuduleBean.class, mRequestParams, new RequestJsonListener<ScuduleBean>() {

				@Override
                public void requestSuccess(ScuduleBean result) {
					// A null result is ignored, so the views keep whatever they showed before.
					if (result != null) {
						mScuduleBean = result;
						setScuduleData();
					}
                }
			});
		}
	}
	
	/**
	 * 设置日程数据
	 */
	private void setScuduleData(){
		String aResourceTxt = StringUtils.getScuduleResourceFromDesc(mScuduleBean.getRelSource(), mScuduleBean.getCreationDate(), mScuduleBean.getUserName(), mScuduleBean.getCode(),mScuduleBean.getCreateTrueName(),mScuduleBean.getCreateUserName());
		mTextViewResource.setText(aResourceTxt);
		
		// Both ids are turned into strings so they can be compared with the login info's string
		// ids.
		String aBelowenId = String.valueOf(mScuduleBean.getUserId());
		String aCreaterId = String.valueOf(mScuduleBean.getCreateUserName());
		
		// The assignee branch and the creator branch are exclusive: an assignee never sees the
		// withdraw bar.
		if (aBelowenId.equals(BaseApplication.mLoginInfo.getUserId())) {
			/**
			 * 被下达人与登录人一致，显示日程删除等操作
			 */
			mLLBottomButtons.setVisibility(View.VISIBLE);
			
			// isOver 1 means done, so the button offers to undo it with the x icon; any other
			// value offers to mark it done.
			mTextrViewChangeRemark.setText(mScuduleBean.getIsOver() == 1?"取消已完成":"标记已完成");
			mImageViewChangeRemark.setImageResource(mScuduleBean.getIsOver() == 1?R.drawable.icon_calendar_x:R.drawable.icon_calendar_ok);
			/**
			 * 日程状态为未完，显示编辑
			 */
			if (mScuduleBean.getIsOver() == 0) {
				/**
				 * 设置日程编辑
				 */
				mTitleView.setRightDesc("编辑");
				// Editing is offered only while the entry is not done.
				mTitleView.setOnRightViewListener(new TitleView.OnRightViewListener() {

					@Override
					public void OnRightViewonClick(View v) {
						Bundle mBundle = new Bundle();
						mBundle.putBoolean("EXTRA_IS_CREATE_NEW_SUDULE", false);
						mBundle.putString("EXTRA_USER_ID", BaseApplication.mLoginInfo.getUserId());
						mBundle.putSerializable("EXTRA_SUDULE", mScuduleBean);
						CommonUtils.changeActivity(ScuduleDetailsActivity.this,CreateSuduleActivity.class,mBundle);
					}
				});
			}else{
				// Clearing the text and listener matters because setScuduleData reruns after each
				// toggle, and a listener set earlier would otherwise stay active on a finished
				// entry.
				mTitleView.setRightDesc("");
				mTitleView.setOnRightViewListener(null);
			}
			
		}else if (aCreaterId != null && aCreaterId.equals(BaseApplication.mLoginInfo.getMemberID()) && "4".equals(mScuduleBean.getRelSource())) {
			/**
			 * 显示隐藏
			 */
			mLLBottomButtonsTwo.setVisibility("1".equals(mScuduleBean.getStatus())?View.VISIBLE:View.GONE);
		}
		
		/**
		 * 显示跳转链接的按钮设置，事件监听添加
		 */
		final String relLink = mScuduleBean.getRelLink();
		// The title becomes a blue link only for the assignee, only for source "2", and only when
		// the link is non-empty.
		if (aBelowenId.equals(BaseApplication.mLoginInfo.getUserId()) && "2".equals(mScuduleBean.getRelSource()) && relLink!=null && relLink.length()>0) {
			mImageViewGoRelLink.setVisibility(View.VISIBLE);
			mTextViewTitle.setTextColor(Color.parseColor("#6F97FF"));
			mTextViewTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);// 统计事件
					WebViewUtils.goWebview(ScuduleDetailsActivity.this, relLink, "");
					NBSEventTraceEngine.onClickEventExit();// 统计事件
				}
			});
		}
		
		mTextViewTitle.setText(String.valueOf(mScuduleBean.getTitle()));
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA);
		// DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long
		// times work without wrapping them in Date.
		String start_mm_dd = sdf.format(mScuduleBean.getBeginTime()); //开始的年 月 日
		String end_mm_dd = sdf.format(mScuduleBean.getEndTime()); //结束的年 月 日
		
		SimpleDateFormat sdf_HH_mm = new SimpleDateFormat("HH:mm",Locale.CHINA);
		String start_HH_mm = sdf_HH_mm.format(new Date(mScuduleBean.getBeginTime())); //开始的 小时 分钟
		String end_HH_mm = sdf_HH_mm.format(new Date(mScuduleBean.getEndTime())); //结束的 小时 分钟
		
		/**
		 * 日程日期和时间
		 */
		sdf = new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA);
		String aShowDateStr = sdf.format(new Date(mScuduleBean.getBeginTime()));
		
		// Different start and end days always show both dates, even for all-day entries; e.g. day
		// 5 09:00 to day 6 10:00 gives the start date, " 09:00-", the end date, " 10:00 ," and the
		// duration text for 90,000,000 ms.
		if (start_mm_dd != null && !start_mm_dd.equals(end_mm_dd)) {
			aShowDateStr += " "+start_HH_mm+"-"+sdf.format(new Date(mScuduleBean.getEndTime()))+" "+end_HH_mm+" ,"+DatePatternUtils.changeTimeToStr(mScuduleBean.getEndTime() - mScuduleBean.getBeginTime());
		}else{
			// Same-day entries show ",全天" when flagged all-day, else e.g. " 09:00-10:30 ," plus
			// the duration text for 5,400,000 ms.
			if ("1".equals(mScuduleBean.getIsAllDay())) {
				/**
				 * 全天
				 */
				aShowDateStr += " ,全天";
			}else{
				aShowDateStr += " "+start_HH_mm+"-"+end_HH_mm+" ,"+DatePatternUtils.changeTimeToStr(mScuduleBean.getEndTime() - mScuduleBean.getBeginTime());
			}
		}
		
		mTextViewTime.setText(aShowDateStr);
		
		// A null or empty address hides both the row and its top divider; the else branch makes
		// only the row visible and leaves the divider as it was.
		if(mScuduleBean.getAddress()==null || mScuduleBean.getAddress().length()==0){
			mViewLineAddressTop.setVisibility(View.GONE);
			mLLAddress.setVisibility(View.GONE);
		}else{
			mLLAddress.setVisibility(View.VISIBLE);
			mTextViewAddress.setText(String.valueOf(mScuduleBean.getAddress()));
		}
		
		// Grades A to D each pick a colored circle; any other value leaves the icon unchanged
		// while the text still comes from getDescByImportance.
		if ("A".equals(mScuduleBean.getImportance())) {
			mCircleImageViewImportance.setImageResource(R.drawable.circle_red_background);
		}else if("B".equals(mScuduleBean.getImportance())){
			mCircleImageViewImportance.setImageResource(R.drawable.circle_blue_background);
		}else if("C".equals(mScuduleBean.getImportance())){
			mCircleImageViewImportance.setImageResource(R.drawable.circle_green_background);
		}else if("D".equals(mScuduleBean.getImportance())){
			mCircleImageViewImportance.setImageResource(R.drawable.circle_gravy_background);
		}
		mTextViewImportance.setText(StringUtils.getDescByImportance(mScuduleBean.getImportance()));
		
		// isSecret 1 shows as not public; any other value shows as public.
		mTextViewSecrecy.setText(mScuduleBean.getIsSecret() == 1?"不公开":"公开");
		mTextViewRemind.setText(StringUtils.getRemindTimeDes(mScuduleBean.getRemindBefor()));
		
		String aRemarkStr = mScuduleBean.getRemark();//备注
		// An empty remark leaves the TextView untouched, so it keeps its layout text or an earlier
		// remark.
		if (aRemarkStr != null && aRemarkStr.length()>0 ) {
			mTextViewRemark.setText(aRemarkStr);
		}
	}
	
	/**
	 * 删除日程提醒弹出窗
	 * isDaiJianRiCheng 是不是删除标记为待见日程
	 * editAndDelete 是不是重新编辑，如果是重新编辑就转到编辑界面，如果不是直接就是删除即可
	 */
	private void showDeleteScuduleConfirmDialog(String title,final boolean isDaiJianRiCheng,final boolean editAndDelete){
		// The details load asynchronously, so a click before the first success only shows an
		// alert.
		if (mScuduleBean == null) {
			AlertDialogUtil.alertDialog(ScuduleDetailsActivity.this,"日程信息为空！");
		}else{
			AlertDialogUtil.alertDialogWithClickCallBack(this, title, false, new AlertDialogUtil.OnSureButtonClickListener() {
				
				@Override
				public void sureButtonClick() {
					deleteScudule(isDaiJianRiCheng,editAndDelete);
				}
			});
		}
	}
	
	/**
	 * 删除日程
	 */
	private void deleteScudule(boolean isDaiJianRiCheng,final boolean editAndDelete){
		// Assumes mScuduleBean is non-null, which showDeleteScuduleConfirmDialog checks before the
		// dialog can call this.
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("scheduleId", mScuduleBean.getId());
		// The operator field is sent only for withdrawals: "2" means withdraw then re-edit, "1"
		// means withdraw and delete.
		if (isDaiJianRiCheng) {
			/**
			 * 待见日程，有操作状态
			 */
			mRequestParams.put("operator", editAndDelete?"2":"1");
		}
		IRequest.post(ScuduleDetailsActivity.this, URLConstants.DELETE_SCUDULE, mRequestParams, new RequestListener() {
			
			@Override
			public void requestSuccess(String result) {
				JSONObject jsonObject = JSON.parseObject(result);
				// Success is recognized only by a "code" of "0001"; any other reply, including a
				// missing code, counts as failure.
				if (jsonObject.containsKey("code") && "0001".equals(jsonObject.getString("code"))) {
					// The re-edit path opens the edit screen without flagging the list or removing
					// the system calendar event.
					if (editAndDelete) {//重新编辑
						withdrawAndEdit();
					}else{
						ScuduleActivity.needRefreshData = true;
						// The system calendar event is matched by title and the entry id as text,
						// so both must match what was added.
						AddScuduleToSystemUtil.deleteCalendarEvent(ScuduleDetailsActivity.this, mScuduleBean.getTitle(), mScuduleBean.getId()+"");
						AlertDialogUtil.alertDialogWithClick(ScuduleDetailsActivity.this,"删除日程成功！",true);
					}
				}else{
					AlertDialogUtil.alertDialog(ScuduleDetailsActivity.this, "删除日程失败！");
				}
			}
		});
	}
	
	/**
	 * 切换日程完成状态
	 */
	private void remarkScudule(){
		if (mScuduleBean == null) {
			AlertDialogUtil.alertDialog(ScuduleDetailsActivity.this,"日程信息为空！");
		}else{
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.put("scheduleId", mScuduleBean.getId());//日程id
			// Sends the opposite state: 0 becomes 1, and any other value becomes 0.
			mRequestParams.put("isOver", mScuduleBean.getIsOver() == 0 ? 1 : 0);//是否完成
			IRequest.post(ScuduleDetailsActivity.this, URLConstants.REMARK_SCUDULE, mRequestParams, new RequestListener() {
				
				@Override
				public void requestSuccess(String result) {
					JSONObject jsonObject = JSON.parseObject(result);
					if (jsonObject.containsKey("code") && "0001".equals(jsonObject.getString("code"))) {
						ScuduleActivity.needRefreshData = true;
						
						/**
						 * 更新日历视图
						 */
						if (mScuduleBean.getIsOver() == 1) {
							AddScuduleToSystemUtil.addCalendarEvent(BaseApplication.mLoginInfo.getUserId(),ScuduleDetailsActivity.this, mScuduleBean.getTitle(), mScuduleBean.getId()+"", mScuduleBean.getRemark(), mScuduleBean.getBeginTime(), mScuduleBean.getEndTime(), mScuduleBean.getRemindBefor());
						}else{
							AddScuduleToSystemUtil.deleteCalendarEvent(ScuduleDetailsActivity.this, mScuduleBean.getTitle(), mScuduleBean.getId()+"");
						}
						
						// Reloads the details so mScuduleBean, the button label, the icon and the
						// edit option reflect the new state.
						getScuduleDetailsData();
						Toast.makeText(ScuduleDetailsActivity.this, "修改日程状态成功！", Toast.LENGTH_LONG).show();
					}else{
						AlertDialogUtil.alertDialog(ScuduleDetailsActivity.this, "修改日程状态失败！");
					}
				}
			});
		}
	}
}
