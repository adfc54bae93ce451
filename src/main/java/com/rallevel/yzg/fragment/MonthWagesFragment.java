/*
 * Shows one month's salary breakdown (payable items, deductions and month totals) for the member
 * whose ID comes from BaseApplication.mLoginInfo. initView inflates a single page into a ViewPager
 * and binds its rows, and initData starts a query for choiceYear and choiceMonth. The success
 * callback stores the response's first salary and sends a message, and the handler's message then
 * fills the rows through setFirstData. Picking a date in the dialog overwrites the chosen year and
 * month and repeats the query. Clicks on the two "others" rows expand or collapse their item
 * lists, tracked by two boolean flags, while the two month tabs only swap highlight colours.
 */
package com.rallevel.yzg.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.VerticalTextView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.MonthwagesOtherAdapter;
import com.rallevel.yzg.adapter.ViewpageAdapter;
import com.rallevel.yzg.bean.AmountPaidBean;
import com.rallevel.yzg.bean.DeductionsBean;
import com.rallevel.yzg.bean.FirstSalaryBean;
import com.rallevel.yzg.bean.MonthWageBean;
import com.rallevel.yzg.bean.MonthWagesAllBean;
import com.rallevel.yzg.dailog.DatePickerDialog;
import com.rallevel.yzg.dailog.DateUtil;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.tools.HttpUtil;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 月工资
 */
@NBSInstrumented
public class MonthWagesFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Holds the pages handed to ViewpageAdapter; initView adds firstView as its only entry, so the
	 * pager shows exactly one page.
	 */
	private List<View> pageViewList = new ArrayList<>();
	ViewPager viewPager = null;
	View firstView = null;
	LinearLayout firstChoicelay,secondChoicelay,monthwages_choicemonth_rel,monthwages_choicemonth_line;
	VerticalTextView firstTexrview,secondTexrview;
	TextView monthwages_choicemonth_text;
    TextView regular_wagetext,regular_wagetvalue;
    TextView lanchBz_text,lanchBz_value;
    TextView trafficBz_text,trafficBz_value;
	TextView monthwage_othertext,monthwage_othervalue;
	TextView firstPaidTotal_value;
	TextView selfSb_text,selfSb_value;
	TextView selfGjj_text,selfGjj_value;
	TextView incomeTax_text,incomeTax_value;
	TextView otherdelet_text,otherdelet_value;
	TextView firstDeductionTotal_text,firstDeductionTotal_value;
	TextView lastMonth_text,lastMonth_value;
	TextView thisMonth_text,thisMonth_value;
	TextView specialMark_text;
	TextView totalIssued_text,totalIssued_value;
	ListView monthwages_otherlistview,otherdeletlistview;
	RelativeLayout lanchBz_relay,trafficBz_relay,other_relay,otherdelet_relay,regular_wage_relay;
	MonthwagesOtherAdapter monthwagesotheradapter;
	/**
	 * Mirror whether each detail list is shown; they start false because initView sets both lists
	 * GONE, and onClick flips them together with the arrow icon. Nothing resets them when another
	 * month loads, so an expanded list stays expanded.
	 */
	boolean listviewVisble=false,otherdeletlistviewVisble=false;
	/**
	 * Set by the request callback and read by setFirstData, which dereferences it without a null
	 * check, so setFirstData must only run after a non-empty bean has been stored here.
	 */
	FirstSalaryBean firstsalaryBean;
	FirstSalaryBean secondsalaryBean;
	/**
	 * Month queried before the user picks one; initData sends a request for these values and the
	 * date dialog replaces them.
	 */
	int choiceYear=2017,choiceMonth=5;
	/**
	 * Two-digit form of choiceMonth, rebuilt on every getmonthData call before the request dates
	 * are built.
	 */
	String choiceMonthStr="";
	List<MonthWageBean> others ;
	List<MonthWageBean> othersdelet ;//扣除项
	private ViewpageAdapter paperAdapter;
	private Dialog dateDialog;
	/**
	 * Created in initView; the request callback posts to it, so it must exist before a response
	 * arrives or sendEmptyMessage throws a NullPointerException.
	 */
	public Handler handler;
	@Override
	public View setView() {
		return View.inflate(mActivity, R.layout.fragment_monthwages_layout, null);
	}
	@Override
	public void initView(View view) {
		// The rows live in the pager page rather than the fragment layout, so every lookup below
		// goes through firstView instead of view.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		viewPager = (ViewPager)view.findViewById(R.id.dialog_vp);
		firstView = inflater.inflate(R.layout.monthwages_first_layout, null);
		monthwages_choicemonth_rel= (LinearLayout) firstView.findViewById(R.id.monthwages_choicemonth_rel);
		monthwages_choicemonth_line= (LinearLayout) firstView.findViewById(R.id.monthwages_choicemonth_line);
		monthwages_choicemonth_text= (TextView) firstView.findViewById(R.id.monthwages_choicemonth_text);
        firstChoicelay = (LinearLayout) firstView.findViewById(R.id.firstmonthwages_linear);
        secondChoicelay = (LinearLayout) firstView.findViewById(R.id.secondmonthwages_linear);
        firstTexrview = (VerticalTextView) firstView.findViewById(R.id.firstmonthwages_firstmonthview);
        secondTexrview = (VerticalTextView) firstView.findViewById(R.id.firstmonthwages_secondmonthview);
        regular_wage_relay= (RelativeLayout) firstView.findViewById(R.id.regular_wage_relay);
		regular_wagetext= (TextView) firstView.findViewById(R.id.regular_wagetext);
		regular_wagetvalue= (TextView) firstView.findViewById(R.id.regular_wagetvalue);
		lanchBz_relay= (RelativeLayout) firstView.findViewById(R.id.lanchBz_relay);
        lanchBz_text= (TextView) firstView.findViewById(R.id.lanchBz_text);
		lanchBz_value= (TextView) firstView.findViewById(R.id.lanchBz_value);
		trafficBz_relay= (RelativeLayout) firstView.findViewById(R.id.trafficBz_relay);
        trafficBz_text= (TextView) firstView.findViewById(R.id.trafficBz_text);
		trafficBz_value= (TextView) firstView.findViewById(R.id.trafficBz_value);
		other_relay= (RelativeLayout) firstView.findViewById(R.id.other_relay);
		monthwage_othertext= (TextView) firstView.findViewById(R.id.monthwage_othertext);
		monthwage_othervalue= (TextView) firstView.findViewById(R.id.monthwage_othervalue);
		monthwages_otherlistview= (ListView) firstView.findViewById(R.id.monthwages_otherlistview);
		// Starts hidden to match listviewVisble being false; the other_relay click reveals it.
		monthwages_otherlistview.setVisibility(View.GONE);

		firstPaidTotal_value= (TextView) firstView.findViewById(R.id.firstPaidTotal_value);
		selfSb_text= (TextView) firstView.findViewById(R.id.selfSb_text);
		selfSb_value= (TextView) firstView.findViewById(R.id.selfSb_value);
		selfGjj_text= (TextView) firstView.findViewById(R.id.selfGjj_text);
		selfGjj_value= (TextView) firstView.findViewById(R.id.selfGjj_value);
		incomeTax_text= (TextView) firstView.findViewById(R.id.incomeTax_text);
		incomeTax_value= (TextView) firstView.findViewById(R.id.incomeTax_value);
		otherdelet_relay= (RelativeLayout) firstView.findViewById(R.id.otherdelet_relay);
		otherdelet_text= (TextView) firstView.findViewById(R.id.otherdelet_text);
		otherdelet_value= (TextView) firstView.findViewById(R.id.otherdelet_value);
		otherdeletlistview= (ListView) firstView.findViewById(R.id.otherdeletlistview);
		// Starts hidden to match otherdeletlistviewVisble being false.
		otherdeletlistview.setVisibility(View.GONE);
		firstDeductionTotal_text= (TextView) firstView.findViewById(R.id.firstDeductionTotal_text);
		firstDeductionTotal_value= (TextView) firstView.findViewById(R.id.firstDeductionTotal_value);

		lastMonth_text= (TextView) firstView.findViewById(R.id.lastMonth_text);
		lastMonth_value= (TextView) firstView.findViewById(R.id.lastMonth_value);
		thisMonth_text= (TextView) firstView.findViewById(R.id.thisMonth_text);
		thisMonth_value= (TextView) firstView.findViewById(R.id.thisMonth_value);
		specialMark_text= (TextView) firstView.findViewById(R.id.specialMark_text);
		totalIssued_text= (TextView) firstView.findViewById(R.id.totalIssued_text);
		totalIssued_value= (TextView) firstView.findViewById(R.id.totalIssued_value);
		pageViewList.add(firstView);
		paperAdapter = new ViewpageAdapter(pageViewList);
		viewPager.setAdapter(paperAdapter);
		viewPager.setCurrentItem(0);
		// Both what values 1 and 2 redraw the page the same way; getmonthData only sends 1, and
		// any other value is ignored.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case 1:
						setFirstData();
						break;
					case 2:
						setFirstData();
						break;
				}
			}
		};
	}

	@Override
	public void initListener() {
		monthwages_choicemonth_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Seeds the picker with the 15th of the chosen month, e.g. year 2017 and month 5
				// give the unpadded string "2017-5-15".
				showDateDialog(DateUtil.getDateForString(choiceYear+"-"+choiceMonth+"-15"));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// All remaining clickable rows share this fragment's onClick, which dispatches on the view
		// ID.
		firstChoicelay.setOnClickListener(this);
		secondChoicelay.setOnClickListener(this);
        other_relay.setOnClickListener(this);
		otherdelet_relay.setOnClickListener(this);
	}
	@Override
	public void initData() {
		getmonthData();
	}
	/**
	 * 打开可选时间对话框
	 */
	private void showDateDialog(List<Integer> date) {
		DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mActivity);
		builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
			@Override
			public void onDateSelected(int[] dates) {
				LogUtils.d("选中时间==", "==年=>" + dates[0]);
				LogUtils.d("选中时间==", "==月=>" + dates[1]);
				LogUtils.d("选中时间==", "==日=>" + dates[2]);
				// Only year and month are kept; the picked day is dropped because the query always
				// spans fixed days of the month.
				choiceYear=dates[0];
				choiceMonth=dates[1];
				monthwages_choicemonth_text.setText(choiceYear+"年"+choiceMonth+"月");
				// Changing the month immediately re-queries, and the new response overwrites the
				// shown rows.
				getmonthData();
			}
			@Override
			public void onCancel() {
			}
		}).setSelectYear(date.get(0) - 1)
				.setSelectMonth(date.get(1) - 1)
				.setSelectDay(date.get(2) - 1);
		// Caps the picker at today's year, month and day, each taken from DateUtil.
		builder.setMaxYear(DateUtil.getYear());
		builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
		builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
		dateDialog = builder.create();
		dateDialog.show();
	}
	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the whole switch, so every branch falls through to the
		// exit call below.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()){
			case R.id.firstmonthwages_linear:
                // The tab switch only swaps background and text colours between the two tabs; no
                // data is reloaded.
                firstChoicelay.setBackgroundColor(getResources().getColor(R.color.gray_text3));
                secondChoicelay.setBackgroundColor(getResources().getColor(R.color.white));
                firstTexrview.setTextColor(getResources().getColor(R.color.white));
                secondTexrview.setTextColor(getResources().getColor(R.color.gray_text3));
				break;
			case R.id.secondmonthwages_linear:
                firstChoicelay.setBackgroundColor(getResources().getColor(R.color.white));
                secondChoicelay.setBackgroundColor(getResources().getColor(R.color.gray_text3));
                firstTexrview.setTextColor(getResources().getColor(R.color.gray_text3));
                secondTexrview.setTextColor(getResources().getColor(R.color.white));
				break;
			case R.id.other_relay:
				// Toggles the "others" payable list and swaps the arrow icon between down
				// (collapsed) and up (expanded).
				if(listviewVisble){
					monthwages_otherlistview.setVisibility(View.GONE);
					Drawable drawable =getResources().getDrawable(R.drawable.icon_down);
					// setCompoundDrawables draws a drawable at its own bounds, so the bounds are
					// set to its minimum size first; without them the icon would have empty
					// bounds.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					monthwage_othervalue.setCompoundDrawables(null,null,drawable,null);
					listviewVisble=false;
				}else{
					Drawable drawable =getResources().getDrawable(R.drawable.icon_up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					monthwage_othervalue.setCompoundDrawables(null,null,drawable,null);
					monthwages_otherlistview.setVisibility(View.VISIBLE);
					listviewVisble=true;
				}
				break;
			case R.id.otherdelet_relay:
				// Same toggle as above, applied to the deductions list and its value text.
				if(otherdeletlistviewVisble){
					otherdeletlistview.setVisibility(View.GONE);
					Drawable drawable =getResources().getDrawable(R.drawable.icon_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					otherdelet_value.setCompoundDrawables(null,null,drawable,null);
					otherdeletlistviewVisble=false;
				}else{
					Drawable drawable =getResources().getDrawable(R.drawable.icon_up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					otherdelet_value.setCompoundDrawables(null,null,drawable,null);
					otherdeletlistview.setVisibility(View.VISIBLE);
					otherdeletlistviewVisble=true;
				}
				break;


		}
		NBSEventTraceEngine.onClickEventExit();
	}
public void getmonthData(){
		// Pads single-digit months so the dates read, e.g., month 5 as "05" and month 11 as "11".
		if (choiceMonth<10){
			choiceMonthStr="0"+choiceMonth;
		}else{
			choiceMonthStr=""+choiceMonth;
		}
		RequestParams paramsmonthdata = new RequestParams();
		paramsmonthdata.put("code", BaseApplication.mLoginInfo.getMemberID());
		// Requests the span from day 01 to day 26 of the chosen month, e.g. "2017-05-01" to
		// "2017-05-26".
		paramsmonthdata.put("beginDate", choiceYear+"-"+choiceMonthStr+"-01");
		paramsmonthdata.put("endDate", choiceYear+"-"+choiceMonthStr+"-26");
		// Asynchronous post; the result arrives in requestSuccess, and no failure callback is
		// overridden here.
		IRequest.post(mActivity, URLConstants.QUERY_MONTH_SALARY, MonthWagesAllBean.class, paramsmonthdata,
				new RequestJsonListener<MonthWagesAllBean>() {
					@Override
					public void requestSuccess(MonthWagesAllBean result) {
						LogUtils.d("MonthWagesAllBean","月工资===》"+result);
						// The month-choice line is shown on every successful response and hidden
						// again when the result or its first salary is empty.
						monthwages_choicemonth_line.setVisibility(View.VISIBLE);
						// A null or empty response hides the month-choice line and leaves the
						// previously drawn rows in place.
						if (CommonUtils.isNotEmpty(result)){
							firstsalaryBean=new FirstSalaryBean();
							// Both fields end up referring to the same first-salary object; only
							// firstsalaryBean is read by setFirstData.
							firstsalaryBean = result.getFirstSalary();
							secondsalaryBean=new FirstSalaryBean();
							secondsalaryBean = result.getFirstSalary();
							if (CommonUtils.isNotEmpty(firstsalaryBean)){
								// Drawing is deferred to the handler, which calls setFirstData
								// with the bean stored just above.
								handler.sendEmptyMessage(1);
							}else{
								monthwages_choicemonth_line.setVisibility(View.GONE);
							}

				}else{
							monthwages_choicemonth_line.setVisibility(View.GONE);

						}
					}
				});
	}
	public void setFirstData(){
		// The whole payable and deduction block runs only when the amount-paid section is present;
		// otherwise those rows keep whatever text they showed for the previous month.
		if (CommonUtils.isNotEmpty(firstsalaryBean.getAmountPaid())){
			AmountPaidBean amountpaidbean=new AmountPaidBean();
			amountpaidbean = firstsalaryBean.getAmountPaid();
			DeductionsBean deductions=new DeductionsBean();
			// Without a deductions section, the checks below run against a freshly constructed
			// DeductionsBean instead of null.
			if (CommonUtils.isNotEmpty(firstsalaryBean.getDeductions())){
				deductions = firstsalaryBean.getDeductions();
			}
			 //应付款项
			if (CommonUtils.isNotEmpty(amountpaidbean.getFixedSalary())){
				regular_wagetext.setText(amountpaidbean.getFixedSalary().getName());
				regular_wagetvalue.setText(amountpaidbean.getFixedSalary().getValue());
				regular_wage_relay.setVisibility(View.VISIBLE);
			}else{
				regular_wage_relay.setVisibility(View.GONE);
			}
			if (CommonUtils.isNotEmpty(amountpaidbean.getLanchBz())){
				lanchBz_text.setText(amountpaidbean.getLanchBz().getName());
				lanchBz_value.setText(amountpaidbean.getLanchBz().getValue());
				lanchBz_relay.setVisibility(View.VISIBLE);
			}else{
				lanchBz_relay.setVisibility(View.GONE);
			}
			if (CommonUtils.isNotEmpty(amountpaidbean.getTrafficBz())){
				trafficBz_text.setText(amountpaidbean.getTrafficBz().getName());
				trafficBz_value.setText(amountpaidbean.getTrafficBz().getValue());
				trafficBz_relay.setVisibility(View.VISIBLE);
			}else{
				trafficBz_relay.setVisibility(View.GONE);
			}
			// Sums the "others" values, e.g. "100.5" and "20" give 120.5, shown as "120.5 "; with
			// no items the text becomes "0.0 ".
			float othertotal=0;
			if (CommonUtils.isNotEmpty(amountpaidbean.getOthers())){
				others = amountpaidbean.getOthers();
				for (MonthWageBean moth:others){
					// Float.parseFloat throws on a non-numeric or null value, which aborts the
					// rest of setFirstData.
					othertotal=othertotal+Float.parseFloat(moth.getValue());
				}
				monthwage_othervalue.setText(othertotal+" ");
				// The adapter field is reused for the deductions list further down; each ListView
				// keeps the adapter it was given.
				monthwagesotheradapter = new MonthwagesOtherAdapter(mActivity, others);
				monthwages_otherlistview.setAdapter(monthwagesotheradapter);
				// Resizes the ListView after its adapter is set, so the adapter must be in place
				// before this call.
				HttpUtil.setListViewHeightBasedOnChildren(monthwages_otherlistview);
			}else{
				// 本月没有其他项时不留上次所选月份的数据
				monthwage_othervalue.setText(othertotal+" ");
				// A null adapter empties the list so items from an earlier month are not left on
				// screen.
				monthwages_otherlistview.setAdapter(null);
			}
			if (CommonUtils.isNotEmpty(amountpaidbean.getFirstPaidTotal())){
				firstPaidTotal_value.setText(amountpaidbean.getFirstPaidTotal().getValue());
			}
			//扣除项
			if (CommonUtils.isNotEmpty(deductions.getSelfSb())){
				selfSb_text.setText(deductions.getSelfSb().getName());
				selfSb_value.setText(deductions.getSelfSb().getValue());
			}
			if (CommonUtils.isNotEmpty(deductions.getSelfGjj())){
				selfGjj_text.setText(deductions.getSelfGjj().getName());
				selfGjj_value.setText(deductions.getSelfGjj().getValue());
			}
			if (CommonUtils.isNotEmpty(deductions.getIncomeTax())){
				incomeTax_text.setText(deductions.getIncomeTax().getName());
				incomeTax_value.setText(deductions.getIncomeTax().getValue());
			}
			float otherdelettotal=0;
			// Same summing as the payable "others", e.g. "30" and "12.5" give "42.5 ".
			if (CommonUtils.isNotEmpty(deductions.getOthers())){
				othersdelet = deductions.getOthers();
				for (MonthWageBean month2:othersdelet){
					otherdelettotal=otherdelettotal+Float.parseFloat(month2.getValue());
				}
				otherdelet_value.setText(otherdelettotal+" ");
				monthwagesotheradapter = new MonthwagesOtherAdapter(mActivity, othersdelet);
				otherdeletlistview.setAdapter(monthwagesotheradapter);
				HttpUtil.setListViewHeightBasedOnChildren(otherdeletlistview);
			}else{
				otherdelet_value.setText(otherdelettotal+" ");
				otherdeletlistview.setAdapter(null);
			}
			if (CommonUtils.isNotEmpty(deductions.getFirstDeductionTotal())){
				firstDeductionTotal_text.setText(deductions.getFirstDeductionTotal().getName());
				firstDeductionTotal_value.setText(deductions.getFirstDeductionTotal().getValue());
			}
		}

		// These month totals sit outside the amount-paid block, so they refresh even when that
		// section is absent.
		if (CommonUtils.isNotEmpty(firstsalaryBean.getLastMonth())){
			lastMonth_text.setText(firstsalaryBean.getLastMonth().getName());
			lastMonth_value.setText(firstsalaryBean.getLastMonth().getValue());
		}
		if (CommonUtils.isNotEmpty(firstsalaryBean.getThisMonth())){
			thisMonth_text.setText(firstsalaryBean.getThisMonth().getName());
			thisMonth_value.setText(firstsalaryBean.getThisMonth().getValue());
		}
		// The special mark is the only trailing field cleared to an empty string when missing; the
		// other rows keep their earlier text.
		if (CommonUtils.isNotEmpty(firstsalaryBean.getSpecialMark())){
			specialMark_text.setText(firstsalaryBean.getSpecialMark());
		}else{
			specialMark_text.setText("");
		}
		if (CommonUtils.isNotEmpty(firstsalaryBean.getTotalIssued())){
			totalIssued_text.setText(firstsalaryBean.getTotalIssued().getName());
			totalIssued_value.setText(firstsalaryBean.getTotalIssued().getValue());
		}
	}
}
