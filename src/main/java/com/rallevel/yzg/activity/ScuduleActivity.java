/*
 * Shows one user's list of entries for a chosen day next to a month calendar, with server calls
 * for listing, deleting, withdrawing, re-editing and toggling completion. initView binds the views
 * and shows a one-time tip overlay. initData decides, from the user id extra, whether the page is
 * the signed-in user's own and which title-bar action it offers, then loads data. initListener
 * wires the calendar and list callbacks. The calendar, the today button and the day and month
 * listeners set the shared mUserChoiceDate and then request that day's list; month-level changes
 * also fetch mMonthContainScuduleBean, which decides which calendar cells draw a dot.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LunarCalendar;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.utils.StringUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.assistproject.wiget.calendarview.CaledarAdapter;
import com.rallevel.assistproject.wiget.calendarview.CalendarBean;
import com.rallevel.assistproject.wiget.calendarview.CalendarDateView;
import com.rallevel.assistproject.wiget.calendarview.CalendarView;
import com.rallevel.assistproject.wiget.calendarview.OnDayChangeListener;
import com.rallevel.assistproject.wiget.calendarview.OnMonthChangeListener;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ScuduleScrollListViewAdapter;
import com.rallevel.yzg.bean.DayIsContainScuduleBean;
import com.rallevel.yzg.bean.ScuduleBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.AddScuduleToSystemUtil;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.LoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * desc：日程
 */
@NBSInstrumented
public class ScuduleActivity extends BaseActivity implements View.OnClickListener {

    //跳转到日程界面时需要的参数
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    /**
     * 其他页面可以设置为true，然后在onResume的时候重新读取日程数据
     */
    public static boolean needRefreshData = false;

    /**
     * Views and the list adapter are bound in initView; initData and initListener use them, so
     * both have to run after initView.
     */
    private TitleView mTitleView;
    private CalendarDateView mCalendarDateView;
    private TextView mTextViewToCurrentDay, mTextViewCurrentDay, mTextViewCurrentDayYingli, mTextViewLookOtherScudule;
    private ListView mScrollListView;
    private ScuduleScrollListViewAdapter mAdapter;

    /**
     * Stays null until the first month request succeeds; every dot-drawing path checks for null
     * and hides the dot until then.
     */
    private List<DayIsContainScuduleBean> mMonthContainScuduleBean;//本月存在日程的天
    private String mUserId;//当前页面的用户ID

    /**
     * Overlay shown only on a member's first visit; tapping it or the "look at other contacts"
     * text hides it.
     */
    private LinearLayout mLLTip;//提示的透明层
    private LoadingView mLoadingView;

    /**
     * The day whose entries are listed. It is also passed as EXTRA_DEFAULT_TIME when creating a
     * new entry, and in yyyy-MM-dd form as scheduleDate in both list requests.
     */
    private Date mUserChoiceDate;

    @Override
    public void initView() {
        //获取界面的基本数据
        setContentView(R.layout.activity_schedule);

        mTitleView = findViewById(R.id.titleBar);
        mCalendarDateView = findViewById(R.id.calendarDateView);

        mTextViewToCurrentDay = findViewById(R.id.textViewToCurrentDay);
        mTextViewCurrentDay = findViewById(R.id.textViewCurrentDay);
        mTextViewCurrentDayYingli = findViewById(R.id.textViewCurrentDayYingli);
        mTextViewLookOtherScudule = findViewById(R.id.textViewLookOtherScudule);

        mScrollListView = findViewById(R.id.scrollListViewScudele);
        mAdapter = new ScuduleScrollListViewAdapter(this);
        mScrollListView.setAdapter(mAdapter);

        mLoadingView = findViewById(R.id.loadview_tips);
        mLLTip = (LinearLayout) findViewById(R.id.LLTip);
        mLLTip.setVisibility(View.GONE);
        // The flag key includes the member id, so each signed-in member sees the tip once on this
        // device. Writing false before showing the overlay means later visits skip it.
        String isFirstLookScuduleKey = "IS_FIRST_LOOK_SCUDULE" + BaseApplication.mLoginInfo.getMemberID();
        if (SharePreferenceUtil.getBooleanValue(isFirstLookScuduleKey, true)) {
            SharePreferenceUtil.setBooleanValue(isFirstLookScuduleKey, false);
            mLLTip.setVisibility(View.VISIBLE);
        }

        //初始化时间为当前时间，初始化显示当前日期
        mUserChoiceDate = new Date();
        // Fills the header date labels immediately, before any server data arrives.
        setShowDate();
    }

    @Override
    public void onResume() {
        super.onResume();

        //从创建日程或者是日程详情返回到此界面，会刷新一下日程列表，和日历中的标记
        if (needRefreshData) {
            // Other screens set the static needRefreshData flag; resuming reloads both the day
            // list and the month markers, then clears the flag so a later resume does not reload
            // again.
            getScuduleData();//刷新主界面日程数据
            getMonthScuduleData();//刷新月日程数据
            needRefreshData = false;
        }
    }

    @Override
    public void initListener() {
        // The left title button simply closes this screen.
        mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });

        mTextViewToCurrentDay.setOnClickListener(this);
        mTextViewLookOtherScudule.setOnClickListener(this);

        // Row buttons in the list report back through this interface, which turns positions into
        // beans from the adapter's current list.
        mAdapter.setScuduleAdapterInterface(new InnerScuduleAdapterInterface());

        mLLTip.setOnClickListener(this);

        // The calendar adapter and its listeners are attached last, after the click listeners
        // above.
        initCalendar();
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter call is paired with onClickEventExit at the end, so every
        // branch falls through to the exit call rather than returning early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.LLTip:
                mLLTip.setVisibility(View.GONE);
                break;
            case R.id.textViewToCurrentDay:
                // The chosen date is reset before setShowDate so the header labels show today, and
                // then both the day list and the month markers are refetched for it.
                mUserChoiceDate = new Date();
                mCalendarDateView.toToDay();
                setShowDate();
                getScuduleData();
                getMonthScuduleData();
                break;
            case R.id.textViewLookOtherScudule:
                mLLTip.setVisibility(View.GONE);
                // Opens the contact picker with no extras; it also dismisses the tip overlay if it
                // was still showing.
                CommonUtils.changeActivity(this, ChoiceContactLookScuduleAndStartChatActivity.class, null);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_TITLE)) {
            String title = intent.getStringExtra(EXTRA_TITLE);
            // A missing or empty title extra falls back to the default title text; when the extra
            // is absent, the layout's own title stays.
            if (title == null || title.length() == 0) {
                title = "日程";
            }
            mTitleView.setmCenterDesc(title);
        }

        if (intent.hasExtra(EXTRA_USER_ID)) {
            mUserId = intent.getStringExtra(EXTRA_USER_ID);
            // An empty user id triggers an alert and is replaced by "-1". That value then fails
            // the own-user comparison and is sent as userId in later requests.
            if (mUserId == null || mUserId.length() == 0) {
                AlertDialogUtil.alertDialog(this, "用户 id 为空");
                mUserId = "-1";
            }
        }

        // Equal ids mean the signed-in user is viewing their own entries: rows get edit, complete
        // and delete buttons, and the title's right icon opens creation for themselves. Otherwise
        // rows get the withdraw buttons and the right text creates an entry on behalf of mUserId.
        if (mUserId.equals(BaseApplication.mLoginInfo.getUserId())) {
            mAdapter.setNeedShowBottomButtons(true, false);//是自己的日程，并且不是代建日程，可以进行 编辑，完成，或者删除操作
            mTextViewLookOtherScudule.setVisibility(View.VISIBLE);
            mTitleView.setRightDrawable(R.drawable.add_contact);
            mTitleView.setOnRightViewListener(new TitleView.OnRightViewListener() {
                @Override
                public void OnRightViewonClick(View v) {
                    //跳转到新建日程的界面
                    Bundle bundle = new Bundle();
                    // The entry is created for the logged-in user, and the currently chosen day is
                    // preselected as its default time.
                    bundle.putString("EXTRA_USER_ID", BaseApplication.mLoginInfo.getUserId());
                    bundle.putSerializable("EXTRA_DEFAULT_TIME", mUserChoiceDate);
                    CommonUtils.changeActivity(ScuduleActivity.this, CreateSuduleActivity.class, bundle);
                }
            });

        } else {//不是自己的日程，不能进行操作
            mAdapter.setNeedShowBottomButtons(false, true);//不是自己的日程，不可以进行 编辑，完成，或者删除操作
            mTextViewLookOtherScudule.setVisibility(View.GONE);//不是自己日程列表界面，不显示 "查看其他联系人日程"
            mTitleView.setRightDesc("代建");
            mTitleView.setOnRightViewListener(new TitleView.OnRightViewListener() {
                @Override
                public void OnRightViewonClick(View v) {
                    //跳转到创建日程的界面
                    Bundle bundle = new Bundle();
                    // Here the new entry targets the viewed user rather than the logged-in one.
                    bundle.putString("EXTRA_USER_ID", mUserId);
                    bundle.putSerializable("EXTRA_DEFAULT_TIME", mUserChoiceDate);
                    CommonUtils.changeActivity(ScuduleActivity.this, CreateSuduleActivity.class, bundle);
                }
            });
        }

        //获取初始化数据
        mUserChoiceDate = new Date();
        getScuduleData();//获取日程列表数据
        getMonthScuduleData();//获取月日程数据
    }


    /**
     * 设置当前日期
     */
    private void setShowDate() {
        // Locale.CHINA is used for all formatters here. With numeric-only patterns like these, the
        // locale does not change the digits produced.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String currentDay = format.format(mUserChoiceDate);
        mTextViewCurrentDay.setText(currentDay);

        format = new SimpleDateFormat("yyyy", Locale.CHINA);
        // Year, month and day are extracted by formatting the date and parsing the digits. For a
        // chosen day with month 3 and day 5, the "MM" and "dd" formats give "03" and "05", which
        // parse to 3 and 5.
        int year = Integer.parseInt(format.format(mUserChoiceDate));//当前年

        format = new SimpleDateFormat("MM", Locale.CHINA);
        int moth = Integer.parseInt(format.format(mUserChoiceDate));//当前月

        format = new SimpleDateFormat("dd", Locale.CHINA);
        int day = Integer.parseInt(format.format(mUserChoiceDate));//当前日

        //设置农历
        int[] chineseCalendars = LunarCalendar.solarToLunar(year, moth, day);
        // Elements 1 and 2 of the array from LunarCalendar.solarToLunar are turned into text by
        // StringUtils.getMonthDesc and getDayDesc and concatenated for the second label.
        String yingliCurrentDay = StringUtils.getMonthDesc(chineseCalendars[1]) + StringUtils.getDayDesc(chineseCalendars[2]);
        mTextViewCurrentDayYingli.setText(yingliCurrentDay);
    }


    /**
     * 获取日程数据
     */
    private void getScuduleData() {
        // Requests the entries for the single chosen day, formatted as yyyy-MM-dd, for mUserId.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currentTime = format.format(mUserChoiceDate);

        RequestParams params = new RequestParams();
        params.put("userId", mUserId);
        params.put("scheduleDate", currentTime);
        IRequest.post(this, URLConstants.GET_SCUDULE_LIST, ScuduleBean.class, params, new RequestJsonListener<ScuduleBean>() {
            @Override
            public void requestSuccess(List<ScuduleBean> list) {
                super.requestSuccess(list);
                // A null result is treated like an empty list, so the adapter is cleared and the
                // loading view switches to its no-data state instead of keeping stale rows.
                if (list == null) {
                    list = new ArrayList<>();
                }
                mAdapter.setList(list);

                if (list.size() > 0) {
                    mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
                } else {
                    mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
                }
            }
        });
    }


    /**
     * 获取月日程数据，主要是给日历添加标记，那天有日程安排。
     */
    private void getMonthScuduleData() {
        RequestParams params = new RequestParams();
        params.put("userId", mUserId);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The month request also sends the full chosen day, not just year and month; the response
        // entries are matched per day by date string in getDayIsContainScudule.
        params.put("scheduleDate", format.format(mUserChoiceDate));
        IRequest.post(this, URLConstants.GET_MONTH_SCUDULE, DayIsContainScuduleBean.class, params, new RequestJsonListener<DayIsContainScuduleBean>() {
            @Override
            public void requestSuccess(List<DayIsContainScuduleBean> list) {
                super.requestSuccess(list);
                if (list == null) {
                    list = new ArrayList();
                }
                mMonthContainScuduleBean = list;
                // Only the calendar page currently shown is redrawn, so its cells re-run getView
                // and pick up the new markers.
                mCalendarDateView.views.get(mCalendarDateView.getCurrentItem()).notifyChange();
            }
        });
    }


    /**
     * 显示删除当前日程的confirm对话框
     *
     * @param scuduleBean
     * @param dialogTitle
     * @param isDaiJianRiCheng
     * @param editAndDelete
     */
    private void showDeleteScuduleConfirmDialog(final ScuduleBean scuduleBean, String dialogTitle, final boolean isDaiJianRiCheng, final boolean editAndDelete) {
        // The delete request is sent only after the user confirms; cancelling leaves the entry
        // untouched.
        AlertDialogUtil.alertDialogWithClickCallBack(this, dialogTitle, false, new AlertDialogUtil.OnSureButtonClickListener() {
            @Override
            public void sureButtonClick() {
                deleteScudule(scuduleBean, isDaiJianRiCheng, editAndDelete);
            }
        });
    }


    /**
     * 删除或者撤回重新编辑时触发的删除日程接口请求
     *
     * @param scuduleBean
     * @param isDaiJianRiCheng
     * @param editAndDelete
     */
    private void deleteScudule(final ScuduleBean scuduleBean, boolean isDaiJianRiCheng, final boolean editAndDelete) {
        RequestParams params = new RequestParams();
        params.put("scheduleId", scuduleBean.getId());
        // The operator field is sent only for entries created on someone's behalf. A plain delete
        // from the owner's own list omits it.
        if (isDaiJianRiCheng) {
            params.put("operator", editAndDelete ? "2" : "1");//代建日程后的editAndDelete按钮操作，1："撤回并删除"，2："撤回并修改"
        }
        IRequest.post(this, URLConstants.DELETE_SCUDULE, params, new RequestListener() {
            @Override
            public void requestSuccess(String responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo);
                // Only a response whose code equals "0001" counts as success; any other code, or a
                // missing code, shows the failure alert.
                if (jsonObject.containsKey("code") && "0001".equals(jsonObject.getString("code"))) {
                    if (editAndDelete) {//撤回并重新编辑日程
                        // The withdraw-and-edit path skips the list refresh and goes on to fetch
                        // the entry's details and open the editor.
                        withdrawAndEdit(scuduleBean);
                    } else {//撤回并删除日程，删除成功
                        getScuduleData();//刷新主界面日程数据
                        getMonthScuduleData();//刷新月日程数据
                        // After a plain delete, the matching device calendar event is removed by
                        // title and by the id converted to a string.
                        AddScuduleToSystemUtil.deleteCalendarEvent(ScuduleActivity.this, scuduleBean.getTitle(), scuduleBean.getId() + "");
                        Toast.makeText(ScuduleActivity.this, "删除日程成功！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialogUtil.alertDialog(ScuduleActivity.this, "删除日程失败！");
                }
            }
        });
    }


    /**
     * 重新编辑的处理就是先判断日程是否存在，存在就跳转到创建日程界面
     *
     * @param scuduleBean
     */
    private void withdrawAndEdit(final ScuduleBean scuduleBean) {
        RequestParams params = new RequestParams();
        params.put("scheduleId", scuduleBean.getId());
        IRequest.post(this, URLConstants.GET_SCUDULE_DETAILS, ScuduleBean.class, params, new RequestJsonListener<ScuduleBean>() {
            @Override
            public void requestSuccess(ScuduleBean scuduleBean) {
                // If the detail request returns no entry, nothing happens and the user stays on
                // this screen.
                if (scuduleBean != null) {
                    //跳转到创建日程界面(后台数据都是和后台一致的，没有自己增删改查，可以直接传过去)(是否能重新编辑的判断，创建日程那边去处理)
                    Bundle bundle = new Bundle();
                    // The editor is opened in edit mode with the fetched entry, a re-edit title
                    // and a submit label on its right button.
                    bundle.putBoolean("EXTRA_IS_CREATE_NEW_SUDULE", false);
                    bundle.putSerializable("EXTRA_SUDULE", scuduleBean);
                    bundle.putString("EXTRA_TITLE", "重新编辑");
                    bundle.putString("EXTRA_TITLE_RIGHTDES", "提交");
                    CommonUtils.changeActivity(ScuduleActivity.this, CreateSuduleActivity.class, bundle);
                }
            }
        });
    }


    /**
     * 完成日程或者或者取消完成日程
     *
     * @param scuduleBean 日程数据
     * @param position    更新哪个日程的索引
     */
    private void remarkScudule(final ScuduleBean scuduleBean, final int position) {
        if (scuduleBean != null) {
            RequestParams params = new RequestParams();
            params.put("scheduleId", scuduleBean.getId());
            // Sends the opposite of the current flag: isOver 0 sends 1, and any non-zero value
            // sends 0.
            params.put("isOver", scuduleBean.getIsOver() == 0 ? 1 : 0);//取反传递进去
            IRequest.post(this, URLConstants.REMARK_SCUDULE, params, new RequestListener() {
                @Override
                public void requestSuccess(String responseInfo) {
                    JSONObject jsonObject = JSON.parseObject(responseInfo);
                    // The bean's isOver is still the value from before the request at this point,
                    // and the device calendar step below relies on that.
                    if (jsonObject.containsKey("code") && "0001".equals(jsonObject.getString("code"))) {
                        //日程列表的增删改查，请求后台，点击按钮完成后不刷新列表改变状体，而是直接操作集合

                        if (scuduleBean.getIsOver() == 1) {//之前状态是完成状态，可添加日历
                            // When the entry was done (1) and is now being reopened, it is added
                            // back to the device calendar with its time range and reminder.
                            // Marking an open entry done removes it instead.
                            AddScuduleToSystemUtil.addCalendarEvent(BaseApplication.mLoginInfo.getUserId(),
                                    ScuduleActivity.this, scuduleBean.getTitle(), scuduleBean.getId() + "", scuduleBean.getRemark(),
                                    scuduleBean.getBeginTime(), scuduleBean.getEndTime(), scuduleBean.getRemindBefor());
                        } else {
                            AddScuduleToSystemUtil.deleteCalendarEvent(ScuduleActivity.this, scuduleBean.getTitle(), scuduleBean.getId() + "");
                        }

                        //请求后台成功，修改显示
                        List<ScuduleBean> list = mAdapter.getList();
                        // The schedule that was sent is toggled itself; if the list was reloaded
                        // in between, no other row is touched.
                        if (list.contains(scuduleBean)) {
                            // The flip happens after the device calendar call because that branch
                            // reads the old value. Re-setting the same list makes the adapter
                            // redraw the row.
                            scuduleBean.setIsOver(scuduleBean.getIsOver() == 1 ? 0 : 1);
                            mAdapter.setList(list);
                        }

                        Toast.makeText(ScuduleActivity.this, "修改日程状态成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialogUtil.alertDialog(ScuduleActivity.this, "修改日程状态失败！");
                    }
                }
            });
        }
    }


    /**
     * 日历控件相关的
     */
    private void initCalendar() {

        // getView, the month listener and the day listener all read or write
        // mMonthContainScuduleBean and mUserChoiceDate.
        mCalendarDateView.setAdapter(new InnerCalendarViewAdapter());
        mCalendarDateView.setOnMonthChangeListener(new InnerOnMonthChageListener());
        mCalendarDateView.setOnDayChangeListener(new InnerOnDayChangeListener());
    }

    /**
     * 传入CalendarBean判断这当天是否有日程存在
     *
     * @param bean
     * @return
     */
    private boolean getDayIsContainScudule(CalendarBean bean) {
        boolean dayIsContain = false;//CalendarBean这个bean判断，当天是否存在日程

        if (bean != null) {
            // Builds a yyyy-MM-dd key from the cell so it can be compared with the server's date
            // strings. For example, month 3 and day 12 become "-03-12": single-digit values get a
            // leading zero.
            String currentDayStr = bean.year + "-";
            currentDayStr += bean.moth < 10 ? "0" + bean.moth + "-" : bean.moth + "-";
            currentDayStr += bean.day < 10 ? "0" + bean.day : bean.day;

            // The whole list is scanned without breaking; a day is marked when any entry has a
            // matching date and flag "1", so duplicates or entries with other flags do not matter.
            for (DayIsContainScuduleBean scuduleBean : mMonthContainScuduleBean) {
                if (currentDayStr.equals(scuduleBean.getDate()) && "1".equals(scuduleBean.getFlag())) {
                    dayIsContain = true;
                }
            }
        }

        return dayIsContain;
    }

    /**
     * Draws one calendar cell: the day number is grey for cells outside the shown month and dark
     * otherwise, and below it is a dot whose colour depends on selection.
     */
    private class InnerCalendarViewAdapter implements CaledarAdapter {

        @Override
        public View getView(View convertView, ViewGroup parentView, CalendarBean bean, Boolean isSeclect) {
            if (convertView == null) {
                // A recycled convertView is reused as is; a new cell is inflated without a parent
                // only when none is passed in.
                convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar, null);
            }

            TextView dayText = (TextView) convertView.findViewById(R.id.text);
            dayText.setText(String.valueOf(bean.day));

            //非本月的日期文字显示为灰色
            if (bean.mothFlag != 0) {
                dayText.setTextColor(Color.parseColor("#9EA1A7"));
            } else {
                dayText.setTextColor(Color.parseColor("#333333"));
            }

            //下面的圆点，选中日期是白色，非选中日期是红色。有些日期是没有日程的，就没有圆点
            View viewBottom = convertView.findViewById(R.id.viewBottom);
            if (mMonthContainScuduleBean != null) {
                // The dot shows only for days that have an entry. It is white on the selected cell
                // and red elsewhere, and stays hidden while the month data has not loaded.
                int visibility = getDayIsContainScudule(bean) ? View.VISIBLE : View.INVISIBLE;
                viewBottom.setVisibility(visibility);

                int bottomViewBackgroundId = isSeclect ? R.drawable.circle_white_background : R.drawable.circle_red_background;
                viewBottom.setBackgroundResource(bottomViewBackgroundId);

            } else {
                viewBottom.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * On a page switch, selects a day in the new month, resets the chosen date and reloads the
     * header, the list and the month markers.
     */
    private class InnerOnMonthChageListener implements OnMonthChangeListener {

        @Override
        public void onMonthChange(View view, int position, CalendarBean calendar) {

            // Replacing the list with an empty one rather than null hides every dot immediately,
            // because getDayIsContainScudule finds no match until the new month response arrives.
            mMonthContainScuduleBean = new ArrayList<>();

            CalendarView calendarView = mCalendarDateView.views.get(mCalendarDateView.getCurrentItem());
            SimpleDateFormat format = new SimpleDateFormat("MM", Locale.CHINA);
            int realMoth = Integer.parseInt(format.format(new Date()));

            format = new SimpleDateFormat("yyyy", Locale.CHINA);
            int realYear = Integer.parseInt(format.format(new Date()));

            // The new month opens on today if it is the real current month and year; any other
            // month opens on day 1.
            int selectDay = 1;
            if (calendar.moth == realMoth && calendar.year == realYear) {
                format = new SimpleDateFormat("dd", Locale.CHINA);
                selectDay = Integer.parseInt(format.format(new Date()));
            }
            calendarView.setSelectPosition(selectDay);
            calendarView.notifyChange();

            format = new SimpleDateFormat("yyyy,MM,dd", Locale.CHINA);
            try {
                // Lenient digit parsing accepts unpadded month and day values such as "3". If
                // parsing fails, mUserChoiceDate keeps its previous value and the reloads below
                // use that day.
                mUserChoiceDate = format.parse(calendar.year + "," + calendar.moth + "," + selectDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            setShowDate();
            getScuduleData();
            getMonthScuduleData();
        }
    }

    private class InnerOnDayChangeListener implements OnDayChangeListener {

        /**
         * One formatter serves both to parse the tapped day and to compare the chosen day with
         * today in setBeforeViewState.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy,MM,dd", Locale.CHINA);

        @Override
        public void selectViewChange(View beforeView, View currentView, CalendarBean beforeBean, CalendarBean currentBean) {
            //恢复之前选中View的样式
            setBeforeViewState(beforeView, beforeBean);

            //设置当前选中View的样式
            setCurrentViewState(currentView, currentBean);

            try {
                // This runs after setBeforeViewState on purpose: that method still needs the
                // previously chosen date to tell whether the cell being left is today.
                mUserChoiceDate = simpleDateFormat.parse(currentBean.year + "," + currentBean.moth + "," + currentBean.day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            setShowDate();
            // Picking a day inside the same month reloads only that day's list; the month markers
            // are not refetched.
            getScuduleData();
        }

        /**
         * Restores the cell being left: the red dot is shown only if that day has entries, and the
         * background is shown again only when the day being left is today.
         */
        private void setBeforeViewState(View beforeView, CalendarBean beforeBean) {
            if (beforeView != null) {
                View viewBottom = beforeView.findViewById(R.id.viewBottom);
                if (mMonthContainScuduleBean != null) {
                    int visibility = getDayIsContainScudule(beforeBean) ? View.VISIBLE : View.INVISIBLE;
                    viewBottom.setVisibility(visibility);

                    viewBottom.setBackgroundResource(R.drawable.circle_red_background);
                } else {
                    viewBottom.setVisibility(View.INVISIBLE);
                }

                View background = beforeView.findViewById(R.id.background);
                // The comparison uses the "yyyy,MM,dd" formatter on both sides, so only the
                // calendar day matters and the time of day is ignored.
                String beforeDateStr = simpleDateFormat.format(mUserChoiceDate);
                String currentTime = simpleDateFormat.format(new Date());
                background.setVisibility(beforeDateStr != null && beforeDateStr.equals(currentTime) ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * The new selection gets the white dot if it has entries, and its background view is
         * always hidden while selected.
         */
        private void setCurrentViewState(View currentView, CalendarBean currentBean) {
            if (currentView != null) {
                View viewBottom = currentView.findViewById(R.id.viewBottom);
                if (mMonthContainScuduleBean != null) {
                    int visibility = getDayIsContainScudule(currentBean) ? View.VISIBLE : View.INVISIBLE;
                    viewBottom.setVisibility(visibility);

                    viewBottom.setBackgroundResource(R.drawable.circle_white_background);
                } else {
                    viewBottom.setVisibility(View.INVISIBLE);
                }

                View background = currentView.findViewById(R.id.background);
                background.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 日程列表的操作接口回调
     */
    private class InnerScuduleAdapterInterface implements ScuduleScrollListViewAdapter.ScuduleAdapterInterface {
        @Override
        public void onItemClick(int position) {
            // Positions index the adapter's current list; opening the detail screen passes only
            // the entry id.
            ScuduleBean bean = mAdapter.getList().get(position);
            Bundle bundle = new Bundle();
            bundle.putLong("EXTRA_SCUDULE_ID", bean.getId());
            CommonUtils.changeActivity(ScuduleActivity.this, ScuduleDetailsActivity.class, bundle);
        }

        @Override
        public void showOrHidBottomButtons(int position) {
            List<ScuduleBean> list = mAdapter.getList();
            ScuduleBean bean = list.get(position);
            // Expanding or collapsing a row flips its open flag in place and re-sets the same list
            // so the adapter redraws.
            bean.setOpen(!bean.isOpen());
            mAdapter.setList(list);
        }

        @Override
        public void dealScudule(int position) {
            String relLink = mAdapter.getList().get(position).getRelLink();
            // An entry without a link shows an alert instead of opening the web view.
            if (relLink != null && relLink.length() > 0) {
                WebViewUtils.goWebview(ScuduleActivity.this, relLink, "日程详情");
            } else {
                AlertDialogUtil.alertDialog(ScuduleActivity.this, "处理链接为空！");
            }
        }

        @Override
        public void deleteScudule(int position) {
            //删除当前日程
            ScuduleBean scuduleBean = mAdapter.getList().get(position);
            // A plain delete sends no operator field and, on success, refreshes both the list and
            // the markers.
            showDeleteScuduleConfirmDialog(scuduleBean, "是否确认删除日程？", false, false);
        }

        @Override
        public void remarkScudule(int position) {
            // The position is forwarded, but the outer method finds the row to update by the bean
            // itself.
            ScuduleActivity.this.remarkScudule(mAdapter.getList().get(position), position);
        }

        @Override
        public void withdrawAndDeleteScudule(int position) {
            //撤回并删除日程
            ScuduleBean scuduleBean = mAdapter.getList().get(position);
            // Withdraw-and-delete sends operator "1" and then takes the same refresh path as a
            // plain delete.
            showDeleteScuduleConfirmDialog(scuduleBean, "确定撤回并删除该条日程吗？", true, false);
        }

        @Override
        public void withdrawAndEdit(int position) {
            //撤回并重新编辑(需要先删除，再请求已有日程信息，判断是否存在，存在就到创建日程界面)
            ScuduleBean scuduleBean = mAdapter.getList().get(position);
            // Withdraw-and-edit sends operator "2"; only after the delete succeeds is the entry's
            // detail fetched and the editor opened.
            showDeleteScuduleConfirmDialog(scuduleBean, "确定撤回重新编辑该条日程吗？", true, true);
        }
    }
}
