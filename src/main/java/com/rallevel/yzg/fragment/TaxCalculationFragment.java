/*
 * Collects the inputs for a property tax calculation (new or second-hand house, city,
 * certificate-years bracket, area, prices and the buyer and seller first-home switches), checks
 * them and opens the result screen with a Bundle. initView builds the city list and the
 * years-bracket lists from static configuration held by MortgageCalculatorActivity, so that
 * configuration must be loaded before this view is set up. Clicks, picker selections and text
 * edits update shared fields and then call setHousevalueVisible, which decides whether the
 * seller's original price is shown and required. startCaculate reads these fields, checks them in
 * a fixed order and sends them on.
 */
package com.rallevel.yzg.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rylib.common.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.ClearableNofoucsEditText;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.CalculationResultActivity;
import com.rallevel.yzg.activity.MortgageCalculatorActivity;
import com.rallevel.yzg.bean.CalculatorConfigAllBean;
import com.rallevel.yzg.bean.CalculatorConfigBean;
import com.rallevel.yzg.dailog.DataPickerDialogNew;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TaxCalculationFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * 提交按钮
	 */
	Button businessloan_submitbt;
	/**
	 * 购房类别：新房和二手房
	 */
	RelativeLayout newhouse_relay,secondhouse_relay;
	/**
	 * 购房类别对应图片
	 */
	ImageView newhouse_chioce,secondhouse_chioce;
	/**
	 * 城市选择
	 */
	RelativeLayout taxcaculation_city_relay;
	/**
	 * 切换按纽
	 */
	ImageView buy_firsthouse_rightarrow,sell_firsthouse_rightarrow;
	/**
	 * 选择的城市名
	 */
	TextView taxcaculation_city_value;
	/**
	 * 房产证年限
	 */
	RelativeLayout houseyears_relay;
	/**
	 * 选择的房产证年限
	 */
	TextView houseyears_value;
	/**
	 * 购房是否购买首套房选择
	 */
	RelativeLayout buy_firsthouse_relay;
	/**
	 * 卖方首套房选择
	 */
	RelativeLayout sell_firsthouse_relay;
	/**
	 * 输入卖家买房房屋原值
	 */
	RelativeLayout sellhouse_buyvalue_relay;
	/**
	 * 房屋建筑面积
	 */
	ClearableNofoucsEditText housearea_editext;
	/**
	 * 购房总价
	 */
	ClearableNofoucsEditText buyhouse_editext;
	/**
	 * 购买原价
	 */
	ClearableNofoucsEditText sellhouse_buyvalue_editext;
	/**
	 * 选择的是新房还是二手房:1新房，2二手房
	 */
	String houseTag= "1";
	/**
	 * Picked city; empty until the city picker returns, and startCaculate refuses to continue
	 * while it is empty.
	 */
	String cityStr;
	/**
	 * 选择城市集合
	 */
	List<String> cityList =new ArrayList<String>();
	/**
	 * 房产证年限集合
	 */
	List<String> fczyearsList=new ArrayList<String>();
	/**
	 * 房产证年限对象集合
	 */
	List<CalculatorConfigBean> fczyearsbeanList=new ArrayList<CalculatorConfigBean>();
	/**
	 * 选择的房产证年限对象
	 */
	CalculatorConfigBean fczyearsbean;
	/**
	 * 选择的房产证年限信息
	 */
	String houseyearsStr="";
	/**
	 * 切换按纽选择标示
	 */
	boolean buyimgfchoiceTag=false,sellimgfchoiceTag=false;
	/**
	 * Raw text copied from the three inputs each time startCaculate or setHousevalueVisible runs.
	 */
	String buyHouseArea,buyHouseValue,sellHouseValue;
	/**
	 * 是否显示输入卖方原价标示
	 */
	boolean sellHouseValueTag=false;
	/**
	 * 计算器配置数据
	 */
	public CalculatorConfigAllBean calculatorconfigallbean;
	/**
	 * Holds the picker most recently created; each showDateDialog call replaces it.
	 */
	private Dialog dateDialog;
	@Override
	public View setView() {
		return View.inflate(mActivity, R.layout.fragment_taxcalculation_layout, null);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Reads the static configuration; if it is null, the getFczYears call below throws.
		calculatorconfigallbean=MortgageCalculatorActivity.calculatorconfigallbean;
		businessloan_submitbt=(Button)view.findViewById(R.id.businessloan_submitbt);
		newhouse_relay=(RelativeLayout)view.findViewById(R.id.newhouse_relay);
		secondhouse_relay= (RelativeLayout)view.findViewById(R.id.secondhouse_relay);
		newhouse_chioce=(ImageView)view.findViewById(R.id.newhouse_chioce);
		secondhouse_chioce=(ImageView)view.findViewById(R.id.secondhouse_chioce);
		taxcaculation_city_relay=(RelativeLayout)view.findViewById(R.id.taxcaculation_city_relay);
		taxcaculation_city_value=(TextView)view.findViewById(R.id.taxcaculation_city_value);
		houseyears_relay=(RelativeLayout)view.findViewById(R.id.houseyears_relay);
		// The years row and the seller first-home row start hidden because houseTag starts as "1"
		// (new house); the second-house click shows them.
		houseyears_relay.setVisibility(View.GONE);
		houseyears_value=(TextView)view.findViewById(R.id.houseyears_value);
		buy_firsthouse_relay=(RelativeLayout)view.findViewById(R.id.buy_firsthouse_relay);
		buy_firsthouse_rightarrow=(ImageView)view.findViewById(R.id.buy_firsthouse_rightarrow);
		sell_firsthouse_relay=(RelativeLayout)view.findViewById(R.id.sell_firsthouse_relay);
		sell_firsthouse_relay.setVisibility(View.GONE);
		sell_firsthouse_rightarrow=(ImageView)view.findViewById(R.id.sell_firsthouse_rightarrow);
		sellhouse_buyvalue_relay=(RelativeLayout)view.findViewById(R.id.sellhouse_buyvalue_relay);
		sellhouse_buyvalue_relay.setVisibility(View.GONE);
		housearea_editext=(ClearableNofoucsEditText)view.findViewById(R.id.housearea_editext);
		buyhouse_editext=(ClearableNofoucsEditText)view.findViewById(R.id.buyhouse_editext);
		sellhouse_buyvalue_editext=(ClearableNofoucsEditText)view.findViewById(R.id.sellhouse_buyvalue_editext);
		housearea_editext.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		buyhouse_editext.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		sellhouse_buyvalue_editext.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Resets the selection state so that a re-created view starts from an empty form.
		houseTag= "1";
		cityList =new ArrayList<String>();
		cityStr="";
		fczyearsList=new ArrayList<String>();
		fczyearsbeanList=new ArrayList<CalculatorConfigBean>();
		houseyearsStr="";
		buyimgfchoiceTag=false;
		sellimgfchoiceTag=false;
		buyHouseArea="";
		buyHouseValue="";
		sellHouseValue="";
		sellHouseValueTag=false;
		//城市集合
		cityList.add("北京");
		cityList.add("上海");
		cityList.add("广州");
		cityList.add("深圳");
		cityList.add("其他城市");
		//房产证年限集合
		if(CommonUtils.isNotEmpty(calculatorconfigallbean.getFczYears())){
			for(int i=0;i<calculatorconfigallbean.getFczYears().size();i++){
				CalculatorConfigBean calculatorconfigbean=calculatorconfigallbean.getFczYears().get(i);
				//获取年限
				if(StringUtil.isNotEmpty(calculatorconfigbean.getValue1())&&StringUtil.isNotEmpty(calculatorconfigbean.getValue2())){
					fczyearsList.add(calculatorconfigbean.getValue1()+"年至"+calculatorconfigbean.getValue2()+"年");
					fczyearsbeanList.add(calculatorconfigbean);
				}else if(StringUtil.isNotEmpty(calculatorconfigbean.getValue1())){
					fczyearsList.add("满"+calculatorconfigbean.getValue1()+"年");
					fczyearsbeanList.add(calculatorconfigbean);
				}else if(StringUtil.isNotEmpty(calculatorconfigbean.getValue2())){
					fczyearsList.add("未满"+calculatorconfigbean.getValue2()+"年");
					fczyearsbeanList.add(calculatorconfigbean);
				}
			}
		}
		
		//不足5项时把列表重复一遍
		if(fczyearsList.size()<5){
			fczyearsList.addAll(fczyearsList);
			fczyearsbeanList.addAll(fczyearsbeanList);
		}
	}
	
	@Override
	public void initListener() {
		super.initListener();
		businessloan_submitbt.setOnClickListener(this);
		newhouse_relay.setOnClickListener(this);
		secondhouse_relay.setOnClickListener(this);
		taxcaculation_city_relay.setOnClickListener(this);
		houseyears_relay.setOnClickListener(this);
		sell_firsthouse_rightarrow.setOnClickListener(this);
		buy_firsthouse_rightarrow.setOnClickListener(this);
		// Each watcher keeps its own field so that it can clear that field when the value is
		// rejected.
		housearea_editext.addTextChangedListener(new textwatcher(housearea_editext));
		buyhouse_editext.addTextChangedListener(new textwatcher(buyhouse_editext));
		sellhouse_buyvalue_editext.addTextChangedListener(new textwatcher(sellhouse_buyvalue_editext));
	}
	
	@Override
	public void onClick(View v) {
		// The tracing enter and exit calls bracket the whole switch; exit runs after every case.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.businessloan_submitbt:
                startCaculate();
				break;
			// houseTag is the value that startCaculate and setHousevalueVisible test to tell new
			// from second-hand.
			case R.id.newhouse_relay:
				newhouse_chioce.setVisibility(View.VISIBLE);
				secondhouse_chioce.setVisibility(View.GONE);
				houseyears_relay.setVisibility(View.GONE);
				sell_firsthouse_relay.setVisibility(View.GONE);
				houseTag="1";
				break;
			case R.id.secondhouse_relay:
				newhouse_chioce.setVisibility(View.GONE);
				secondhouse_chioce.setVisibility(View.VISIBLE);
				houseyears_relay.setVisibility(View.VISIBLE);
				sell_firsthouse_relay.setVisibility(View.VISIBLE);
				houseTag="2";
				break;
			case R.id.taxcaculation_city_relay:
                // The index passed here tells the picker callback where to store the result: 0
                // stores the city, 1 stores the years bracket.
                showDateDialog(cityList, 0, "城市选择");
				break;
			case R.id.houseyears_relay:
                showDateDialog(fczyearsList, 1, "房产证年限");
				break;
			case R.id.buy_firsthouse_rightarrow:
				// Each tap flips the flag and swaps the switch drawable; the flags are sent as "F"
				// and "G".
				if(buyimgfchoiceTag){
					buy_firsthouse_rightarrow.setBackgroundResource(R.drawable.btn_switch_cloce);
					buyimgfchoiceTag=false;
				}else{
					buy_firsthouse_rightarrow.setBackgroundResource(R.drawable.btn_switch_open);
					buyimgfchoiceTag=true;
				}
				break;
			case R.id.sell_firsthouse_rightarrow:
				if(sellimgfchoiceTag){
					sell_firsthouse_rightarrow.setBackgroundResource(R.drawable.btn_switch_cloce);
					sellimgfchoiceTag=false;
				}else{
					sell_firsthouse_rightarrow.setBackgroundResource(R.drawable.btn_switch_open);
					sellimgfchoiceTag=true;
				}
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	public void startCaculate(){
		//判断规则、跳转等转向:
		buyHouseArea=housearea_editext.getText().toString();
		buyHouseValue=buyhouse_editext.getText().toString();
		sellHouseValue=sellhouse_buyvalue_editext.getText().toString();
		// Checks run in order and the first failure shows a toast and stops. The seller price is
		// required only for a second-hand house when sellHouseValueTag is set, and a years bracket
		// only for a second-hand house.
		if(StringUtil.isEmpty(cityStr)){
			ToastUtil.showToast(mActivity, "请选择城市");
		}else if(StringUtil.isEmpty(buyHouseArea)){
			ToastUtil.showToast(mActivity, "请输入房屋建筑面积");
		}else if(StringUtil.isEmpty(buyHouseValue)){
			ToastUtil.showToast(mActivity, "请输入买方购房总价");
		}else if("2".equals(houseTag)&&sellHouseValueTag&&
				StringUtil.isEmpty(sellHouseValue)){
			ToastUtil.showToast(mActivity, "请输入卖家购房原价");
		}else if("2".equals(houseTag)&&fczyearsbean==null){
			ToastUtil.showToast(mActivity, "请选择房产证年限");
		}else{
			//启动计算结果页
				Bundle b=new Bundle();
				b.putString("A", cityStr);
				// Decimal input can still produce text such as "." that does not parse; the
				// NumberFormatException is caught, a toast is shown and nothing is launched.
				try {
				b.putDouble("B", Double.parseDouble(buyHouseArea));
				b.putDouble("C", Double.parseDouble(buyHouseValue));
				if(StringUtil.isNotEmpty(sellHouseValue)){
					b.putDouble("D", Double.parseDouble(sellHouseValue));
				}else{
					// A seller price left empty is sent as 0.
					b.putDouble("D", 0);
				}
				// Stays null for a new house when no bracket has been picked.
				b.putSerializable("fczyearsbean", fczyearsbean);
				b.putBoolean("F", buyimgfchoiceTag);
				b.putBoolean("G", sellimgfchoiceTag);
				b.putString("houseTag", houseTag);
				// Opens the result screen with request code 3.
				CommonUtils.changeActivityForResult(mActivity, CalculationResultActivity.class, b, 3);
				} catch (NumberFormatException e) {
					ToastUtil.showToast(mActivity, "请输入正确的数值");
				}
		}
	}

	/**
	 * 根据条件设置卖方购房原价输入是否显示
	 */
	public void setHousevalueVisible(){
		// Empty or unparseable area counts as 0. For example, second-hand house, city 北京, area 150
		// and bracket "2年至5年" show the row; area 144 hides it because the test is strictly
		// greater; bracket "满5年" or "其他城市" also hides it.
		buyHouseArea=housearea_editext.getText().toString();
		double buyHouseAreaInt=0.0;
		if(StringUtil.isNotEmpty(buyHouseArea)){
			try {
				buyHouseAreaInt=Double.parseDouble(buyHouseArea);
			} catch (NumberFormatException e) {
				buyHouseAreaInt=0.0;
			}
		}
		if("2".equals(houseTag)&&StringUtil.isNotEmpty(cityStr)&&!cityStr.equals("其他城市")
				&&buyHouseAreaInt>144.0&&!houseyearsStr.equals("满5年")){
			sellhouse_buyvalue_relay.setVisibility(View.VISIBLE);
			sellHouseValueTag=true;
		}else{
			sellhouse_buyvalue_relay.setVisibility(View.GONE);
			sellHouseValueTag=false;
		}
	}
	
	/**
	 * Watches one numeric input, rejects values that are zero or below, and re-evaluates whether
	 * the seller price row is shown after every edit.
	 */
	class textwatcher implements TextWatcher{
		private ClearableNofoucsEditText mEtContainer;
		public textwatcher(ClearableNofoucsEditText eT){
			mEtContainer=eT;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// Typing "0" shows the toast and clears the field. The clear fires this method
				// again with "", whose parse throws and is caught, so setHousevalueVisible still
				// runs. Any text that is not numeric takes the same path.
				if(Double.parseDouble(s.toString())<=0){
					ToastUtil.showToast(mActivity, "输入值需大于0");
					 mEtContainer.getText().clear();//删掉不符合要求的输入值
					 return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			setHousevalueVisible();
		}
		
	}
	
	private void showDateDialog(List<String> dataList, final int yearOrcommercial, String title){
		DataPickerDialogNew.Builder builder = new DataPickerDialogNew.Builder(this.getContext(), 1);
		builder.setOnDataSelectedListener(new DataPickerDialogNew.OnDataSelectedListener() {
			@Override
			public void onDataSelected(String itemValue, int position) {
				LogUtils.d("选中时间==", "=itemValue=>" + itemValue);
				LogUtils.d("选中时间==", "position=>" + position);
				switch (yearOrcommercial){
					case 0:
						cityStr = itemValue;
						taxcaculation_city_value.setText(itemValue);
						setHousevalueVisible();
						break;
					case 1:
						houseyears_value.setText(itemValue);
						// position indexes fczyearsbeanList, which lines up with the fczyearsList
						// labels given to the picker.
						LogUtils.d("fczyearsbeanList", "getValue1==>" + fczyearsbeanList.get(position).getValue1());
						LogUtils.d("fczyearsbeanList", "getValue2==>" + fczyearsbeanList.get(position).getValue2());

						// Storing the label lets setHousevalueVisible compare it with "满5年"; the
						// stored bean is what startCaculate sends.
						houseyearsStr = itemValue;
						fczyearsbean = fczyearsbeanList.get(position);
						setHousevalueVisible();
						break;
				}
			}

			@Override
			public void onCancel() {

			}
		}).setTitle(title).setData(dataList);
		dateDialog = builder.create();
		dateDialog.show();
	}
}
