/*
 * Screen for creating or editing a schedule entry. initData reads the intent extras (target user,
 * default day, create-or-edit flag, an existing ScuduleBean) and fills the form, using setData
 * only when a bean is passed. Row clicks open pickers that write into mScuduleBeginDate,
 * mScuduleEndDate and the display text views, while the end row can instead store a sample offset
 * from the start. The title's right view runs createSudule, which validates, builds RequestParams
 * and posts; responseSuccess then flags list screens for refresh and, for the logged-in user's own
 * schedule, writes it into the system calendar. initListener and initData both dereference views
 * found in initView, so initView has to run first.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.StringUtils;
import com.rallevel.assistproject.wiget.ChoiceListViewDialog;
import com.rallevel.assistproject.wiget.ChoiceScuduleSampleTimeDialog;
import com.rallevel.assistproject.wiget.ChoiceTimeDialog;
import com.rallevel.assistproject.wiget.SwitchButton;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ScuduleBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.AddScuduleToSystemUtil;
import com.rallevel.yzg.utils.URLConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener so that one onClick switch handles every clickable row registered in
 * initListener.
 */
@NBSInstrumented
public class CreateSuduleActivity extends BaseActivity implements View.OnClickListener {
	private TitleView mTitleView;// 标题栏
	// scudule
	private EditText mEditTextSuduleTitle;// 日程标题
	private ImageView mImageViewClearTitle;// 标题后面的清除图标
	private LinearLayout mLLSuduleStartTime;// 开始时间布局
	private TextView mTextViewSuduleStartTime;// 开始时间
	private LinearLayout mLLEndTime;// 结束时间布局
	private TextView mTextViewEndTime;// 结束时间
	private SwitchButton mSwitchButtonAllDayScudule;// 全天
	private LinearLayout mLLAddress;// 地址布局
	private TextView mTextViewAddress;// 地址
	private LinearLayout mLLImportance;// 重要性布局
	private TextView mTextViewImportance;// 重要性
	private SwitchButton mSwitchButtonSecrecy;// 是否保密
	private LinearLayout mLLRemind;// 提醒布局
	private TextView mTextViewRemind;// 提醒
	// remarks
	private EditText mEditTextRemarks;// 备注
	private TextView mTextViewShowInputRemarkNumber;// 显示备注输入的字符数

	/**
	 * The text views show these dates formatted, but createSudule reads these fields, not the
	 * text, to build the request times; the text is used only for the non-empty check.
	 */
	private Date mScuduleBeginDate;// 日程开始时间
	private Date mScuduleEndDate;// 日程结束日期
	private ScuduleBean mScuduleBean;// 日程信息
	/**
	 * Set to "-1" when the extra holds an empty id. Compared with the logged-in user's id to
	 * decide the proxy-schedule title, which relSource is sent, and whether the system calendar is
	 * touched.
	 */
	private String mUserId = "";// 当前登录用户Id或请求代理用户Id
	/**
	 * Only the EXTRA_IS_CREATE_NEW_SUDULE extra changes this; when false createSudule sends the
	 * bean's id and userId instead of mUserId.
	 */
	private boolean mIsCreateNewSudule = true;// 默认为新建日程，否则为编辑日程
	/**
	 * Kept so responseSuccess can delete the old system calendar event by its previous title
	 * before adding the edited one.
	 */
	private String mScuduleBeforeTitle; // 编辑前日程标题
	private static final int RESULT_TO_CHOICE_ADDRESSACTIVITY = 8686;//跳转到地址选择界面的requestCode 
	/**
	 * 1 means the time dialog edits the start, 2 the custom end; it is set before
	 * showChoiceBeginOrEndTime and read again inside its callback.
	 */
	private int mChoiceTimeState;//当前选取的时间是日程的开始时间/结束时间的标志
	public static final String EXTRA_USER_ID = "EXTRA_USER_ID"; // 用户Id
	public static final String EXTRA_DEFAULT_TIME = "EXTRA_DEFAULT_TIME"; // 默认时间
	public static final String EXTRA_IS_CREATE_NEW_SUDULE = "EXTRA_IS_CREATE_NEW_SUDULE"; // 是创建日程还是编辑日程
	public static final String EXTRA_SUDULE = "EXTRA_SUDULE"; // 日程
	public static final String EXTRA_TITLE = "EXTRA_TITLE"; // title
	public static final String EXTRA_TITLE_RIGHTDES = "EXTRA_TITLE_RIGHTDES"; // title右侧的描述
	/**
	 * Milliseconds added to the start to get the end when a sample end was picked; -1 marks the
	 * custom choice. It is also passed back to the sample dialog to preselect its item, and starts
	 * at 0.
	 */
	private long mScuduleEndTimeAfterBeginTime;//日程结束时间在开始时间之后的时间差  -1:表示自定义时间
	/**
	 * True after a sample end is chosen, false again after a custom end. While true, createSudule
	 * recomputes the end from the current start, so changing the start later moves the end with
	 * it.
	 */
	private boolean mScuduleEndTimeIsSampleTime = false;//日程结束时间是否是示例时间

	@Override
	public void initView() {
		setContentView(R.layout.activity_createscudule);
		mTitleView = (TitleView) findViewById(R.id.titleBar);
		// scudule
		mEditTextSuduleTitle = (EditText) findViewById(R.id.editTextSuduleTitle);
		mImageViewClearTitle = (ImageView) findViewById(R.id.imageViewClearTitle);
		// The clear icon starts hidden until the title watcher sees text.
		mImageViewClearTitle.setVisibility(View.INVISIBLE);
		mLLSuduleStartTime = (LinearLayout) findViewById(R.id.LLSuduleStartTime);
		mTextViewSuduleStartTime = (TextView) findViewById(R.id.textViewSuduleStartTime);
		mLLEndTime = (LinearLayout) findViewById(R.id.LLEndTime);
		mTextViewEndTime = (TextView) findViewById(R.id.textViewEndTime);
		mSwitchButtonAllDayScudule = (SwitchButton) findViewById(R.id.switchButtonAllDayScudule);
		mLLAddress = (LinearLayout) findViewById(R.id.LLAddress);
		mTextViewAddress = (TextView) findViewById(R.id.textViewAddress);
		mLLImportance = (LinearLayout) findViewById(R.id.LLImportance);
		mTextViewImportance = (TextView) findViewById(R.id.textViewImportance);
		mSwitchButtonSecrecy = (SwitchButton) findViewById(R.id.switchButtonSecrecy);
		// The secrecy switch starts on; setData overwrites it from the bean when editing.
		mSwitchButtonSecrecy.setmIsOn(true);
		mLLRemind = (LinearLayout) findViewById(R.id.LLRemind);
		mTextViewRemind = (TextView) findViewById(R.id.textViewRemind);
		// remarks
		mEditTextRemarks = (EditText) findViewById(R.id.editTextRemarks);
		mTextViewShowInputRemarkNumber = (TextView) findViewById(R.id.textViewShowInputRemarkNumber);
	}

	@Override
	public void initListener() {
		mImageViewClearTitle.setOnClickListener(this);
		mLLSuduleStartTime.setOnClickListener(this);
		mLLEndTime.setOnClickListener(this);
		mLLAddress.setOnClickListener(this);
		mLLImportance.setOnClickListener(this);
		mLLRemind.setOnClickListener(this);
		// 左侧返回按钮点击事件回调
		mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
			@Override
			public void onLeftViewonClick(View v) {
				// The back arrow behaves like onBackPressed: the screen finishes only after the
				// user confirms in the dialog.
				AlertDialogUtil.alertDialogWithClickCallBack(CreateSuduleActivity.this, "是否放弃本次编辑", true,
						new AlertDialogUtil.OnSureButtonClickListener() {
							@Override
							public void sureButtonClick() {
								finish();
							}
						});
			}
		});
		// 右侧按钮点击事件回调
		mTitleView.setOnRightViewListener(new TitleView.OnRightViewListener() {
			@Override
			public void OnRightViewonClick(View v) {
				createSudule();
			}
		});
		// 全天开关状态监听
		mSwitchButtonAllDayScudule.setOnStatusChangelistener(new SwitchButton.OnStatusChangeListener() {
			@Override
			public void onStatusChange(boolean isOpen) {
				// Turning all-day on shows the start day with an all-day suffix in both rows;
				// turning it off restores full start and end times. Only the text changes here;
				// the Date fields keep their times until createSudule.
				if (isOpen) {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
					String strShow = simpleDateFormat.format(mScuduleBeginDate) + " 全天";
					mTextViewSuduleStartTime.setText(strShow);
					mTextViewEndTime.setText(strShow);
				} else {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
					mTextViewSuduleStartTime.setText(simpleDateFormat.format(mScuduleBeginDate));
					mTextViewEndTime.setText(simpleDateFormat.format(mScuduleEndDate));
				}
			}
		});
		// 标题输入监听
		mEditTextSuduleTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					mImageViewClearTitle.setVisibility(View.VISIBLE);
				} else {
					mImageViewClearTitle.setVisibility(View.GONE);
				}
				// Titles over 50 characters are cut back to 50; setText fires this watcher again
				// with exactly 50 characters, which ends the cut.
				if (s != null && s.length()>50) {
					mEditTextSuduleTitle.setText(s.subSequence(0, 50));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 备注输入监听
		mEditTextRemarks.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows the current length against 200, e.g. 37/200; input past 200
				// characters is trimmed back the same way as the title.
				mTextViewShowInputRemarkNumber.setText(String.valueOf(s.length()+"/200"));
				if (s.length()>200) {
					mEditTextRemarks.setText(s.subSequence(0, 200));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back press does not finish directly; finish runs only from the confirm button.
		AlertDialogUtil.alertDialogWithClickCallBack(this, "是否放弃本次编辑", true, new AlertDialogUtil.OnSureButtonClickListener() {
			@Override
			public void sureButtonClick() {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// A null or empty id becomes "-1" with an alert; an id other than the logged-in user's
		// switches the title to the proxy-schedule text.
		if (intent.hasExtra(EXTRA_USER_ID)) {
			mUserId = intent.getStringExtra(EXTRA_USER_ID);
			if (null == mUserId || 0 >= mUserId.length()) {
				mUserId = "-1";
				AlertDialogUtil.alertDialog(this, "用户UserId为空！");
			} else {
				if (!mUserId.equals(BaseApplication.mLoginInfo.getUserId())) {
					mTitleView.setmCenterDesc("代建日程");
				}
			}
		}
		Date date;
		// The passed day is combined with a fixed 09:00, so start and end both begin at 09:00 of
		// that day and show identical text. If parsing fails the dates stay unset, yet the text is
		// still shown.
		if (intent.hasExtra(EXTRA_DEFAULT_TIME)) {
			date = (Date) intent.getSerializableExtra(EXTRA_DEFAULT_TIME);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
			String exampleTimeStr = simpleDateFormat.format(date) + " 09:00";
			SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
			try {
				mScuduleBeginDate = parseFormat.parse(exampleTimeStr);
				mScuduleEndDate = mScuduleBeginDate;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mTextViewSuduleStartTime.setText(exampleTimeStr);
			mTextViewEndTime.setText(exampleTimeStr);
		}
		if (intent.hasExtra(EXTRA_IS_CREATE_NEW_SUDULE)) {
			mIsCreateNewSudule = intent.getBooleanExtra(EXTRA_IS_CREATE_NEW_SUDULE, true);
		}
		// A null bean alerts and falls back to an empty ScuduleBean so setData can still run.
		if (intent.hasExtra(EXTRA_SUDULE)) {
			mScuduleBean = (ScuduleBean) intent.getSerializableExtra(EXTRA_SUDULE);
			if (null == mScuduleBean) {
				AlertDialogUtil.alertDialog(CreateSuduleActivity.this, "日程信息为空！");
				mScuduleBean = new ScuduleBean();
			}
			setData();
		}
		// Read after setData and the user-id check, so an explicit title or right text overrides
		// what those wrote.
		if (intent.hasExtra(EXTRA_TITLE)) {
			mTitleView.setmCenterDesc(intent.getStringExtra(EXTRA_TITLE));
		}
		if (intent.hasExtra(EXTRA_TITLE_RIGHTDES)) {
			mTitleView.setRightDesc(intent.getStringExtra(EXTRA_TITLE_RIGHTDES));
		}
	}

	/**
	 * 设置默认值
	 */
	private void setData() {
		// Switches the title bar to edit mode and copies each field of mScuduleBean into the form,
		// turning the bean's begin and end times into the Date fields.
		mTitleView.setRightDesc("保存");
		mTitleView.setmCenterDesc("编辑日程");
		mScuduleBeforeTitle = mScuduleBean.getTitle();
		// scudule
		mEditTextSuduleTitle.setText(String.valueOf(mScuduleBean.getTitle()));
		mScuduleBeginDate = new Date(mScuduleBean.getBeginTime());
		mScuduleEndDate = new Date(mScuduleBean.getEndTime());
		// isAllDay is compared as the string "1": all-day shows only the start day in both rows,
		// otherwise full start and end times are shown.
		if ("1".equals(mScuduleBean.getIsAllDay())) {
			mSwitchButtonAllDayScudule.setmIsOn(true);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
			String dateStr = simpleDateFormat.format(new Date(mScuduleBean.getBeginTime())) + " 全天";
			mTextViewSuduleStartTime.setText(dateStr);
			mTextViewEndTime.setText(dateStr);
		} else {
			mSwitchButtonAllDayScudule.setmIsOn(false);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
			mTextViewSuduleStartTime.setText(simpleDateFormat.format(mScuduleBeginDate));
			mTextViewEndTime.setText(simpleDateFormat.format(mScuduleEndDate));
		}
		String address = mScuduleBean.getAddress();
		// A null or empty address leaves the text empty and shows a hint, so createSudule then
		// sends an empty address.
		if (null == address || 0 == address.length()) {
			mTextViewAddress.setHint("暂无地址");
		} else {
			mTextViewAddress.setText(address);
		}
		// StringUtils turns importance and remind values into display text; createSudule maps the
		// text back with getImportanceByDesc and getRemindTimeByDesc.
		mTextViewImportance.setText(StringUtils.getDescByImportance(mScuduleBean.getImportance()));
		// isSecret 1 turns the switch on; any other value turns it off.
		mSwitchButtonSecrecy.setmIsOn((1 == mScuduleBean.getIsSecret()) ? true : false);
		mTextViewRemind.setText(StringUtils.getRemindTimeDes(mScuduleBean.getRemindBefor()));
		// remarks
		String remark = mScuduleBean.getRemark();
		if (null != remark && remark.length() > 0) {
			mEditTextRemarks.setText(remark);
		}
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the switch, so every click is recorded whichever
		// branch runs.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageViewClearTitle:
			mEditTextSuduleTitle.setText("");
			// setText("") already ran the watcher, which set GONE; this leaves the icon INVISIBLE,
			// keeping its space.
			mImageViewClearTitle.setVisibility(View.INVISIBLE);
			break;
		case R.id.LLSuduleStartTime:
			mChoiceTimeState = 1;
			showChoiceBeginOrEndTime();
			break;
		case R.id.LLEndTime:
			// With all-day on, the end row ignores clicks, since all-day uses only the start day.
			if(!mSwitchButtonAllDayScudule.ismIsOn()){
				showChoiceEndSampleTimeDialog();
			}
			break;
		case R.id.LLAddress:
			// The current address goes along so the picker can start from it; the reply arrives in
			// onActivityResult under this request code.
			Intent intent = new Intent(CreateSuduleActivity.this, ChoiceAddressActivity.class);
			intent.putExtra("EXTRA_ADDRESS", mTextViewAddress.getText().toString().trim());
			startActivityForResult(intent, RESULT_TO_CHOICE_ADDRESSACTIVITY);
			break;
		case R.id.LLImportance:
			showChoiceImportanceDialog();
			break;
		case R.id.LLRemind:
			showChoiceRemindTimeDialog();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 选取截止时间样例
	 */
	private void showChoiceEndSampleTimeDialog() {
		ChoiceScuduleSampleTimeDialog choiceScuduleSampleTimeDialog = new ChoiceScuduleSampleTimeDialog(CreateSuduleActivity.this);
		choiceScuduleSampleTimeDialog.setSampleTimeClick(new ChoiceScuduleSampleTimeDialog.OnSampleTimeClickInterface() {
			@Override
			public void sampleTimeClick(String message, long remindTime) {
				// A remindTime of -1 means custom and opens the time dialog in end mode; any other
				// value is a millisecond offset kept with its label and applied in createSudule.
				if (remindTime == -1) {
					mChoiceTimeState = 2;
					mScuduleEndTimeAfterBeginTime = -1;
					showChoiceBeginOrEndTime();
				}else{
					mScuduleEndTimeIsSampleTime = true;
					mTextViewEndTime.setText(String.valueOf(message));
					mScuduleEndTimeAfterBeginTime = remindTime;
				}
			}
		});
		choiceScuduleSampleTimeDialog.showDialog("选择结束时间");
		// Preselects the item matching the stored offset: 0 before any choice, -1 after a custom
		// end.
		choiceScuduleSampleTimeDialog.setChocieItem(mScuduleEndTimeAfterBeginTime);
	}
	
	/**
	 * 选取开始时间/结束时间
	 */
	private void showChoiceBeginOrEndTime() {
		final ChoiceTimeDialog choiceTimeDialog = new ChoiceTimeDialog(this);
		choiceTimeDialog.setOnChoicedTimeInterface(new ChoiceTimeDialog.OnChoicedTimeInterface() {
			@Override
			public void choicedTime(Date date) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
				// In start mode only the start Date changes, never the end; with all-day on both
				// rows show the new day, otherwise only the start row updates. In end mode the
				// picked Date becomes a custom end and clears the sample flag.
				if (mChoiceTimeState == 1) {
					mScuduleBeginDate = date;
					if (mSwitchButtonAllDayScudule.ismIsOn()) {
						simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
						String strShow = simpleDateFormat.format(mScuduleBeginDate) + " 全天";
						mTextViewSuduleStartTime.setText(strShow);
						mTextViewEndTime.setText(strShow);
					} else {
						mTextViewSuduleStartTime.setText(simpleDateFormat.format(mScuduleBeginDate));
					}
				} else if (mChoiceTimeState == 2) {
					mScuduleEndTimeIsSampleTime = false;
					mScuduleEndDate = date;
					mTextViewEndTime.setText(simpleDateFormat.format(mScuduleEndDate));
				}
				// The dialog is destroyed from inside its own callback once the value is stored.
				choiceTimeDialog.destory();
			}
		});
		String title;
		if (mChoiceTimeState == 1) {
			title = "选择开始时间";
		} else {
			title = "自定义结束时间";
		}
		// Opens on the current start or end Date, depending on mChoiceTimeState.
		choiceTimeDialog.showDialog(title, mChoiceTimeState == 1 ? mScuduleBeginDate : mScuduleEndDate);
	}

	/**
	 * 选择重要性
	 */
	private void showChoiceImportanceDialog() {
		final List<String> list = StringUtils.getScuduleImportanceDesc();
		ChoiceListViewDialog choiceListViewDialog = new ChoiceListViewDialog(this);
		choiceListViewDialog.setOnChoicedInterface(new ChoiceListViewDialog.OnChoicedInterface() {
			@Override
			public void choiced(int position) {
				// Only the label is stored; createSudule converts it back with
				// getImportanceByDesc, so these labels must match that mapping.
				mTextViewImportance.setText(String.valueOf(list.get(position)));
			}
		});
		choiceListViewDialog.showDialog(list, "选择重要性");
	}

	/**
	 * 选择提醒时间
	 */
	private void showChoiceRemindTimeDialog() {
		final List<String> list = StringUtils.getRemindTimeList();
		ChoiceListViewDialog choiceListViewDialog = new ChoiceListViewDialog(this);
		choiceListViewDialog.setOnChoicedInterface(new ChoiceListViewDialog.OnChoicedInterface() {
			@Override
			public void choiced(int position) {
				// As with importance, the label is stored and converted back with
				// getRemindTimeByDesc in createSudule.
				mTextViewRemind.setText(String.valueOf(list.get(position)));
			}
		});
		choiceListViewDialog.showDialog(list, "选择提醒时间");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the address request is used; any other result leaves the
		// address unchanged.
		if (RESULT_OK == resultCode&&RESULT_TO_CHOICE_ADDRESSACTIVITY==requestCode) {
			if (data.hasExtra("address")) {
				mTextViewAddress.setText(data.getStringExtra("address"));
			}
		}
	}

	/**
	 * 新建日程/编辑日程
	 */
	private void createSudule() {
		// Validation uses the displayed text, while the sent times come from the Date fields.
		final String title = mEditTextSuduleTitle.getText().toString().trim();
		final String importance = mTextViewImportance.getText().toString().trim();
		String beginTime = mTextViewSuduleStartTime.getText().toString().trim();
		String endTime = mTextViewEndTime.getText().toString().trim();
		if (check(title, importance, beginTime, endTime)) {
			RequestParams params = new RequestParams();
			params.put("title", title);
			// 是否是示例时间
			if(mScuduleEndTimeIsSampleTime){
				// A sample end is recomputed from the current start, e.g. start 09:00 plus 1800000
				// ms gives 09:30.
				mScuduleEndDate = new Date(mScuduleBeginDate.getTime()+mScuduleEndTimeAfterBeginTime);
			}
			// The end-before-start check is skipped for all-day, because all-day sends the start
			// day's full span whatever the end Date holds.
			if (mScuduleEndDate.getTime() < mScuduleBeginDate.getTime()&&!mSwitchButtonAllDayScudule.ismIsOn()) {
				AlertDialogUtil.alertDialog(CreateSuduleActivity.this, "日程结束时间必须晚于开始时间！");
			} else {
				if (mSwitchButtonAllDayScudule.ismIsOn()) {
					// 全天
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					String timeStr = simpleDateFormat.format(mScuduleBeginDate);
					String begin = timeStr + " 00:00:00";
					params.put("beginTime", begin);
					String end = timeStr + " 23:59:59";
					params.put("endTime", end);
					SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					try {
						mScuduleBeginDate = parseFormat.parse(begin);
						mScuduleEndDate = parseFormat.parse(end);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					params.put("beginTime", simpleDateFormat.format(mScuduleBeginDate));
					params.put("endTime", simpleDateFormat.format(mScuduleEndDate));
				}
				// Edits send the bean's id and owner; new schedules send mUserId plus relSource,
				// chosen by whether mUserId equals the logged-in user.
				if (!mIsCreateNewSudule) {
					params.put("id", mScuduleBean.getId());
				}
				if (mIsCreateNewSudule) {
					params.put("userId", mUserId);
				} else {
					params.put("userId", mScuduleBean.getUserId());
				}
				final String address = mTextViewAddress.getText().toString().trim();
				params.put("address", address);
				params.put("importance", StringUtils.getImportanceByDesc(importance));
				// isSecret and isAllDay go out as 1 or 0.
				params.put("isSecret", mSwitchButtonSecrecy.ismIsOn() ? 1 : 0);
				final long remindBefo = StringUtils.getRemindTimeByDesc(mTextViewRemind.getText().toString().trim());
				params.put("remindBefor", remindBefo);
				// 判断是创建个人的还是代建日程
				if (mIsCreateNewSudule) {
					String relSource = "1";
					if (!mUserId.equals(BaseApplication.mLoginInfo.getUserId())) {
						relSource = "4";
					}
					params.put("relSource", relSource);
				}
				final String remark = mEditTextRemarks.getText().toString().trim();
				params.put("remark", remark);
				// 是否为全天，0代表不是全天，1代表全天
				params.put("isAllDay", mSwitchButtonAllDayScudule.ismIsOn() ? 1 : 0);
				// The same URL serves create and edit; the params differ by id, userId source and
				// relSource. Title, remark and remind offset are passed on for the calendar entry.
				IRequest.post(this, URLConstants.CREATE_NEW_SUDULE, params, new RequestListener() {
					@Override
					public void requestSuccess(String result) {
						responseSuccess(result, title, remark, remindBefo);
					}
				});
			}
		}
	}

	/**
	 * 创建日程，编辑日程请求成功后响应回调
	 */
	private void responseSuccess(String result, final String title, final String remark, final long remindBefo) {
		// Success needs a code field equal to "0001"; any other reply shows the failure alert.
		JSONObject jsonObject = JSON.parseObject(result);
		if (jsonObject.containsKey("code") && "0001".equals(jsonObject.getString("code"))) {
			// 本次操作请求成功
			String scuduleId = String.valueOf(System.currentTimeMillis());
			scuduleId = scuduleId.substring(scuduleId.length() - 4, scuduleId.length() - 1);// 默认系统日程Id，取当前时间戳中的三位
			if (jsonObject.containsKey("data")) {
				JSONObject jsonObjectData = jsonObject.getJSONObject("data");
				if (jsonObjectData.containsKey("id")) {
					String id = jsonObjectData.getString("id");
					if (null != id && id.length() > 0) {
						scuduleId = id;
					}
				}
			}
			// The system calendar is synced only for the logged-in user's own schedules; proxy
			// schedules only set the refresh flags.
			if (mIsCreateNewSudule) {
				// 创建日程
				ScuduleActivity.needRefreshData = true;
				// 将创建的日程同步到系统日历
				if (mUserId.equals(BaseApplication.mLoginInfo.getUserId())) {
					// 本人
					AddScuduleToSystemUtil.addCalendarEvent(BaseApplication.mLoginInfo.getUserId(),
							CreateSuduleActivity.this, title, scuduleId, remark, mScuduleBeginDate.getTime(),
							mScuduleEndDate.getTime(), remindBefo);
				}
				AlertDialogUtil.alertDialogWithClick(CreateSuduleActivity.this, "日程创建成功！", true);
			} else {
				// 编辑日程
				ScuduleDetailsActivity.needRefreshData = true;
				ScuduleActivity.needRefreshData = true;
				if (mUserId.equals(BaseApplication.mLoginInfo.getUserId())) {
					// Editing replaces the calendar event: the old one is removed by its pre-edit
					// title and the id, then the new one is added.
					AddScuduleToSystemUtil.deleteCalendarEvent(CreateSuduleActivity.this, mScuduleBeforeTitle,
							scuduleId);
					AddScuduleToSystemUtil.addCalendarEvent(BaseApplication.mLoginInfo.getUserId(),
							CreateSuduleActivity.this, title, scuduleId, remark, mScuduleBeginDate.getTime(),
							mScuduleEndDate.getTime(), remindBefo);
				}
				AlertDialogUtil.alertDialogWithClick(CreateSuduleActivity.this, "日程修改成功！", true);
			}
		} else {
			// 本次操作请求失败
			AlertDialogUtil.alertDialog(CreateSuduleActivity.this, "日程创建失败！");
		}
	}

	/**
	 * 判断日程信息是否完善
	 * 
	 * @param title
	 *            日程标题
	 * @param importance
	 *            日程重要性
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	private boolean check(String title, String importance, String beginTime, String endTime) {
		// Checks in order and alerts on the first empty field only; returns true when all four are
		// non-empty.
		boolean valid = false;
		if (0 == title.length()) {
			AlertDialogUtil.alertDialog(CreateSuduleActivity.this, "请输入标题！");
		} else if (0 == importance.length()) {
			AlertDialogUtil.alertDialog(CreateSuduleActivity.this, "请选择重要性！");
		} else if (0 == beginTime.length()) {
			AlertDialogUtil.alertDialog(CreateSuduleActivity.this, "请选择开始时间！");
		} else if (0 == endTime.length()) {
			AlertDialogUtil.alertDialog(CreateSuduleActivity.this, "请选择结束时间！");
		} else {
			valid = true;
		}
		return valid;
	}
}
