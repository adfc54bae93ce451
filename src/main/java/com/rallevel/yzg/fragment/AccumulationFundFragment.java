/*
 * A provident-fund mortgage form that works in one of two modes: enter the total home price and a
 * loan ratio, or enter the loan amount directly. initView reads a shared config bean, and setData
 * builds the picker lists from it and preselects default values. The picker dialogs write a
 * display label into a TextView and the raw config value into a matching string field. The handler
 * switches modes by setting totalTag and swapping which input block is visible. On submit,
 * returnToActivity checks only the fields of the active mode and then starts LoanResultActivity
 * with request code 3.
 */
package com.rallevel.yzg.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.ClearableNofoucsEditText;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.LoanResultActivity;
import com.rallevel.yzg.activity.MortgageCalculatorActivity;
import com.rallevel.yzg.bean.CalculatorConfigAllBean;
import com.rallevel.yzg.bean.CalculatorConfigBean;
import com.rallevel.yzg.dailog.DataPickerDialogNew;
import com.rallevel.yzg.dailog.DataPickerRateDialogNew;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AccumulationFundFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout  businessloan_homentotal_layout,businessloan_loantotal_layout;
    RelativeLayout hometotalLoanyearsRelay,hometotal_commercial_relay,hometotal_loanratio_relay,loantotal_loanyears_relay,loantotal_commercial_relay,loantotalRelay,homevaletotalRelay;
    Button businessloan_submitbt;
    /**
     * These TextViews show the picker labels, while the matching *Str fields keep the raw values
     * that are sent on submit.
     */
    TextView hometotal_loanyears_value,hometotal_commercial_value,loanratio_value,loantotal_loanyears_value,commercial_value, loantotal_commercial_txt;
    ImageView loantotaltotal_chioce,homentotal_chioce;
    //房价总额
    ClearableNofoucsEditText hometotal_housevalue_editext;
    //贷款总额
    ClearableNofoucsEditText loantotal_housevalue_editext;
    /**
     * Each list gets exactly one entry per element of its config list, in the same order, so a
     * picker position can be used directly as an index back into that config list.
     */
    List<String> yearDataList = new ArrayList<>();
    List<String> commercialDataList = new ArrayList<>();
    List<String> loanratioDataList = new ArrayList<>();
    /**
     * Holds the most recent picker; each click builds a new dialog and overwrites this reference.
     */
    Dialog dateDialog;
    /**
     * After a pick or a default, the year and ratio fields hold the config value1 and the rate
     * fields hold value2, not the label text; totalValueStr is read only at submit time.
     */
    String totalValueStr,loanratioStr,hometotal_loanyearsStr,hometotal_commercialStr,commercial_loanyearsStr,loantotal_loanyearsStr,loantotal_commercialStr;
    /**
     * Chooses which input block returnToActivity reads and checks.
     */
    public boolean  totalTag = true; //判断是否是按揭总额 ==true =按揭总额；false==贷款金额
    public CalculatorConfigAllBean calculatorconfigallbean;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, so a
     * mode switch runs on a later pass of that loop rather than inside onClick. Message codes
     * other than 1 and 2 are ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Mode 1 shows the home-price block and its check mark and hides the
                    // loan-amount block; mode 2 is the exact mirror.
                    totalTag = true;
                    homentotal_chioce.setVisibility(View.VISIBLE);
                    loantotaltotal_chioce.setVisibility(View.GONE);
                    businessloan_homentotal_layout.setVisibility(View.VISIBLE);
                    businessloan_loantotal_layout.setVisibility(View.GONE);
                    break;
                case 2:
                    totalTag = false;
                    homentotal_chioce.setVisibility(View.GONE);
                    loantotaltotal_chioce.setVisibility(View.VISIBLE);
                    businessloan_homentotal_layout.setVisibility(View.GONE);
                    businessloan_loantotal_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_accumulationfund_layout, null);
    }
    @Override
    public void initView(View view) {
        super.initView(view);
        // Copies the activity's static config at init time, so later changes to that static field
        // are not seen here until setData runs with a new bean.
        calculatorconfigallbean = MortgageCalculatorActivity.calculatorconfigallbean;
        homevaletotalRelay = (RelativeLayout) view.findViewById(R.id.homevaletotal_relay);
        loantotalRelay = (RelativeLayout) view.findViewById(R.id.loantotal_relay);
        loantotaltotal_chioce = (ImageView) view.findViewById(R.id.loantotaltotal_chioce);
        homentotal_chioce = (ImageView) view.findViewById(R.id.homentotal_chioce);
        businessloan_homentotal_layout = (LinearLayout) view.findViewById(R.id.businessloan_homentotal_layout);
        businessloan_loantotal_layout = (LinearLayout) view.findViewById(R.id.businessloan_loantotal_layout);
        hometotalLoanyearsRelay = (RelativeLayout) view.findViewById(R.id.hometotal_loanyears_relay);
        hometotal_loanyears_value = (TextView) view.findViewById(R.id.hometotal_loanyears_value);
        hometotal_commercial_relay = (RelativeLayout) view.findViewById(R.id.hometotal_commercial_relay);
        hometotal_commercial_value = (TextView) view.findViewById(R.id.hometotal_commercial_value);
        hometotal_loanratio_relay = (RelativeLayout) view.findViewById(R.id.hometotal_loanratio_relay);
        loanratio_value = (TextView) view.findViewById(R.id.loanratio_value);
        hometotal_housevalue_editext = (ClearableNofoucsEditText) view.findViewById(R.id.hometotal_housevalue_editext);
        loantotal_loanyears_relay = (RelativeLayout) view.findViewById(R.id.loantotal_loanyears_relay);
        loantotal_loanyears_value = (TextView) view.findViewById(R.id.loantotal_loanyears_value);
        loantotal_commercial_relay = (RelativeLayout) view.findViewById(R.id.loantotal_commercial_relay);
        loantotal_commercial_txt = (TextView) view.findViewById(R.id.loantotal_commercial_txt);
        commercial_value = (TextView) view.findViewById(R.id.commercial_value);
        // Overrides the rate label of the loan-amount block with the provident-fund rate text.
        loantotal_commercial_txt.setText("公积金贷款利率");
        loantotal_housevalue_editext = (ClearableNofoucsEditText) view.findViewById(R.id.loantotal_housevalue_editext);
        businessloan_submitbt = (Button) view.findViewById(R.id.businessloan_submitbt);
        // Runs after every view is found, because setData writes default labels into these views.
        setData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every row and the submit button share this fragment as their click listener, and onClick
        // tells them apart by view id.
        homevaletotalRelay.setOnClickListener(this);
        loantotalRelay.setOnClickListener(this);
        hometotalLoanyearsRelay.setOnClickListener(this);
        hometotal_commercial_relay.setOnClickListener(this);
        hometotal_loanratio_relay.setOnClickListener(this);
        loantotal_loanyears_relay.setOnClickListener(this);
        loantotal_commercial_relay.setOnClickListener(this);
        businessloan_submitbt.setOnClickListener(this);
        // Each watcher keeps a reference to its own field, so an invalid amount clears only the
        // field that was edited.
        hometotal_housevalue_editext.addTextChangedListener(new textwatcher(hometotal_housevalue_editext));
        loantotal_housevalue_editext.addTextChangedListener(new textwatcher(loantotal_housevalue_editext));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        // The click-trace enter and exit calls bracket the switch, and every case ends with break
        // so the exit call is reached.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch(view.getId()){
            case R.id.businessloan_submitbt:
                //返回父类
                returnToActivity();
                break;
            case R.id.hometotal_loanyears_relay:
                LogUtils.d("按揭年限","loantotal_loanyears_relay=>");
                // The int code tells the shared callback which field pair to update: 0 is years
                // and 1 is rate in home-price mode, 2 is the ratio, 3 is years and 4 is rate in
                // loan-amount mode.
                showDateDialog(yearDataList,0,"按揭年数");
                break;
            case R.id.hometotal_commercial_relay:
                LogUtils.d("商贷按揭利率","hometotal_commercial_relay=>");
                // The home-price rate opens the rate picker, which also accepts a custom value
                // that is handled in showDateDialogRate.
                showDateDialogRate(commercialDataList,1,"贷款利率");
                break;
            case R.id.hometotal_loanratio_relay:
                LogUtils.d("商贷利率","hometotal_commercial_relay=>");
                showDateDialog(loanratioDataList,2,"贷款比例");
                break;
            case R.id.loantotal_loanyears_relay:
                LogUtils.d("按揭年限","loantotal_loanyears_relay=>");
                showDateDialog(yearDataList,3,"按揭年数");
                break;
            case R.id.loantotal_commercial_relay:
                LogUtils.d("商贷利率","loantotal_loanyears_relay=>");
                // The loan-amount rate opens the plain picker, and the selection is handled by
                // case 4 of showDateDialog.
                showDateDialog(commercialDataList,4,"贷款利率");
                break;
            case R.id.homevaletotal_relay:
                //按揭总额切换
                handler.sendEmptyMessage(1);
                break;
            case R.id.loantotal_relay:
                //贷款总额切换
                handler.sendEmptyMessage(2);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Resets every selection and puts the form back in home-price mode before rebuilding the
     * lists, so calling it again restores the defaults.
     */
    public void setData(){
        // The lists are replaced rather than appended to, so repeated calls do not duplicate
        // entries.
        yearDataList = new ArrayList<>();
        commercialDataList = new ArrayList<>();
        loanratioDataList = new ArrayList<>();
        LogUtils.d("AccumulationF","setData==>");
        hometotal_loanyearsStr = "";
        hometotal_commercialStr = "";
        loanratioStr = "";
        loantotal_loanyearsStr = "";
        loantotal_commercialStr = "";
        totalTag = true;
        // When the bean check fails, the lists stay empty and the *Str fields stay blank, so
        // submit stops at its first selection check.
        if(CommonUtils.isNotEmpty(calculatorconfigallbean)) {
            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getAjYears())) {
                for (int i = 0; i < calculatorconfigallbean.getAjYears().size(); i++) {
                    // Label example: value1 "20" and value2 "240" give "20年(240期)".
                    yearDataList.add(calculatorconfigallbean.getAjYears().get(i).getValue1() + "年(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)");
                    // The default term is chosen only when value1 is exactly "20", and it is
                    // applied to both modes. If no entry matches, both year fields stay blank.
                    if ("20".equals(calculatorconfigallbean.getAjYears().get(i).getValue1())){
                        hometotal_loanyears_value.setText(calculatorconfigallbean.getAjYears().get(i).getValue1() + "年(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)");
                        hometotal_loanyearsStr = (calculatorconfigallbean.getAjYears().get(i).getValue1());
                        loantotal_loanyears_value.setText(calculatorconfigallbean.getAjYears().get(i).getValue1() + "年(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)");
                        loantotal_loanyearsStr = (calculatorconfigallbean.getAjYears().get(i).getValue1());
                    }
                }
            }
            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getDkRatio())) {
                for (int i = 0; i < calculatorconfigallbean.getDkRatio().size(); i++) {
                    loanratioDataList.add(calculatorconfigallbean.getDkRatio().get(i).getValue1() + "成");
                    // Only the home-price mode has a ratio, and its default is preselected only
                    // when value1 is exactly "7".
                    if ("7".equals(calculatorconfigallbean.getDkRatio().get(i).getValue1())){
                        loanratio_value.setText("7成");
                        loanratioStr = "7";
                    }
                }
            }

            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getGjjRate())) {
                for (int i = 0; i < calculatorconfigallbean.getGjjRate().size(); i++) {
                    // A non-numeric value1 throws NumberFormatException here; nothing in setData
                    // catches it, so it escapes the method.
                    double ratevalue1 = Double.parseDouble(calculatorconfigallbean.getGjjRate().get(i).getValue1());
                    // A multiplier of exactly 1.0 is the base rate. For value2 "3.25" the label is
                    // "最新基准利率(3.25)%" and it becomes the default in both modes. If several entries
                    // equal 1.0, the last one wins.
                    if(ratevalue1==1.0){
                        commercialDataList.add("最新基准利率(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%");
                        hometotal_commercialStr = ("最新基准利率(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%");
                        hometotal_commercial_value.setText(hometotal_commercialStr);
                        // The label is shown first, and then the field is overwritten with the raw
                        // value2, so submit sends the number and not the label.
                        hometotal_commercialStr = (calculatorconfigallbean.getGjjRate().get(i).getValue2());
                        loantotal_commercialStr = ("最新基准利率(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%");
                        commercial_value.setText(loantotal_commercialStr);
                        loantotal_commercialStr = (calculatorconfigallbean.getGjjRate().get(i).getValue2());
                    }else{
                        // Multipliers strictly between 1 and 2 get the 倍 label, for example 1.1
                        // gives "最新基准利率1.1倍(...)%". Every other value, such as 0.85 or 2.0, gets
                        // the 折 label.
                        if(1.0<ratevalue1&&ratevalue1<2.0) {
                            commercialDataList.add("最新基准利率" + calculatorconfigallbean.getGjjRate().get(i).getValue1() + "倍(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%");
                        }else{
                            commercialDataList.add("最新基准利率" + calculatorconfigallbean.getGjjRate().get(i).getValue1() + "折(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%");
                        }
                    }
                }
            }
        }
    }

    private void showDateDialog(List<String> dataList, final int  yearOrcommercial, String title) {
        DataPickerDialogNew.Builder builde1 = new DataPickerDialogNew.Builder(getContext(), 1);
        builde1.setOnDataSelectedListener(new DataPickerDialogNew.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String itemValue,int position) {
                LogUtils.d("选中时间==", "=itemValue=>" +itemValue);
                LogUtils.d("选中时间==", "position=>" +position);
                // Each case first shows itemValue as the label and then replaces the string with
                // the config value at the same position. This depends on dataList keeping the
                // config list's order, and a position outside the config list would throw
                // IndexOutOfBoundsException.
                switch (yearOrcommercial){
                    case 0:
                        hometotal_loanyearsStr = (itemValue);
                        hometotal_loanyears_value.setText(hometotal_loanyearsStr);
                        // For example, picking "30年(360期)" keeps only its value1, "30".
                        hometotal_loanyearsStr = (calculatorconfigallbean.getAjYears().get(position).getValue1());
                        break;
                    case 1:
                        hometotal_commercialStr = (itemValue);
                        hometotal_commercial_value.setText(hometotal_commercialStr);
                        hometotal_commercialStr = (calculatorconfigallbean.getGjjRate().get(position).getValue2());
                        break;
                    case 2:
                        loanratioStr = (itemValue);
                        loanratio_value.setText(loanratioStr);
                        // Picking "6成" keeps the raw value1, "6".
                        loanratioStr = (calculatorconfigallbean.getDkRatio().get(position).getValue1());
                        break;
                    case 3:
                        loantotal_loanyearsStr = (itemValue);
                        loantotal_loanyears_value.setText(loantotal_loanyearsStr);
                        loantotal_loanyearsStr = (calculatorconfigallbean.getAjYears().get(position).getValue1());
                        break;
                    case 4:
                        loantotal_commercialStr = (itemValue);
                        commercial_value.setText(loantotal_commercialStr);
                        loantotal_commercialStr = (calculatorconfigallbean.getGjjRate().get(position).getValue2());
                        break;
                }
            }
            @Override
            public void onCancel() {

            }
        }).setTitle(title)
                .setData(dataList);
        // A new dialog is created and shown on every click, and the old reference is dropped.
        dateDialog = builde1.create();
        dateDialog.show();
    }
    private void showDateDialogRate(List<String> dataList, final int  yearOrcommercial, String title) {
        DataPickerRateDialogNew.Builder builde1 = new DataPickerRateDialogNew.Builder(getContext(), 1);
        builde1.setOnDataSelectedListener(new DataPickerRateDialogNew.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String itemValue,int position) {
                LogUtils.d("选中时间==", "=itemValue=>" +itemValue);
                LogUtils.d("选中时间==", "position=>" +position);
                switch (yearOrcommercial){
                    case 1:
                        // For a custom entry, itemValue is the typed rate itself. The label gets
                        // "%" appended, and the break skips the config lookup so the custom
                        // position is never used as a list index.
                        if(position == DataPickerRateDialogNew.CUSTOM_POSITION){
                            hometotal_commercialStr = (itemValue);
                            hometotal_commercial_value.setText(hometotal_commercialStr+"%");
                            break;
                        }
                        hometotal_commercialStr = (itemValue);
                        hometotal_commercial_value.setText(hometotal_commercialStr);
                        // For a preset row, the field ends up holding that entry's value2, the
                        // same as in the plain picker.
                        hometotal_commercialStr = (calculatorconfigallbean.getGjjRate().get(position).getValue2());
                        break;
                    case 4:
                        if(position == DataPickerRateDialogNew.CUSTOM_POSITION){
                            loantotal_commercialStr = (itemValue);
                            commercial_value.setText(loantotal_commercialStr+"%");
                            break;
                        }
                        loantotal_commercialStr = (itemValue);
                        commercial_value.setText(loantotal_commercialStr);
                        loantotal_commercialStr = (calculatorconfigallbean.getGjjRate().get(position).getValue2());
                        break;
                }
            }
            @Override
            public void onCancel() {

            }
        }).setTitle(title)
                .setData(dataList);
        dateDialog = builde1.create();
        dateDialog.show();
    }

    //返回父类
    public void returnToActivity(){
        // The title key is set before the mode branch, so it is present in both modes.
        Bundle bundle = new Bundle();
        bundle.putString("tiltename","公积金贷");
        if(totalTag) {
            totalValueStr = hometotal_housevalue_editext.getText().toString().trim();
            // The bundle is filled before validation; when a check fails the method returns and
            // the bundle is discarded.
            bundle.putString("totalValueStr", totalValueStr);
            // Only home-price mode sends loanratioStr, so the receiver gets no ratio key in
            // loan-amount mode.
            bundle.putString("loanratioStr", loanratioStr);
            bundle.putString("hometotal_loanyearsStr", hometotal_loanyearsStr);
            bundle.putString("hometotal_commercialStr", hometotal_commercialStr);
            // Checks run in order: amount, ratio, years, rate. The first blank one shows a toast
            // and stops the submit.
            if(CommonUtils.isEmpty(totalValueStr)){
                ToastUtil.showToast(mActivity,"房价总额不能为空");
                return;
            }
            if(CommonUtils.isEmpty(loanratioStr)){
                ToastUtil.showToast(mActivity,"请选择贷款比例");
                return;
            }
            if(CommonUtils.isEmpty(hometotal_loanyearsStr)){
                ToastUtil.showToast(mActivity,"请选择按揭年限");
                return;
            }
            if(CommonUtils.isEmpty(hometotal_commercialStr)){
                ToastUtil.showToast(mActivity,"请选择商贷利率");
                return;
            }

        }else{
            totalValueStr = loantotal_housevalue_editext.getText().toString().trim();
            bundle.putString("totalValueStr", totalValueStr);
            // Loan-amount mode reuses the home-price keys for years and rate, so the receiver
            // reads them the same way in both modes.
            bundle.putString("hometotal_loanyearsStr", loantotal_loanyearsStr);
            bundle.putString("hometotal_commercialStr", loantotal_commercialStr);
            if(CommonUtils.isEmpty(totalValueStr)){
                ToastUtil.showToast(mActivity,"贷款总额不能为空");
                return;
            }
            if(CommonUtils.isEmpty(loantotal_loanyearsStr)){
                ToastUtil.showToast(mActivity,"请选择按揭年限");
                return;
            }
            if(CommonUtils.isEmpty(loantotal_commercialStr)){
                ToastUtil.showToast(mActivity,"请选择商贷利率");
                return;
            }
        }
        // Request code 3 identifies this launch when the result comes back.
        CommonUtils.changeActivityForResult(mActivity, LoanResultActivity.class, bundle, 3);
    }

    /**
     * Checks the amount after every edit and rejects values that are not positive.
     */
    class textwatcher implements TextWatcher {
        private ClearableNofoucsEditText mEtContainer;
        public textwatcher(ClearableNofoucsEditText EtContainer) {
            this.mEtContainer = EtContainer;
        }
        /*
        s:变化前的字符串
        start:字符串开始位置
        count:要替换的字符串长度，从start开始，有需要替换的字符串，替换长度count就大于0
        after:替换新的字符串的长度，即你要替换掉你字符串位置start开始长度为count的字符串
        */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        /*
        改变后的字符串
        */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        /*
        最终内容
        */
        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty or non-numeric text, such as "" or ".", throws here. The catch only prints
                // the stack trace and leaves the text as it is.
                double input = Double.parseDouble(s.toString());
                // Zero or a negative value, such as "0" or "-5", shows a toast and clears the
                // field. Clearing calls afterTextChanged again with an empty string, which fails
                // to parse and is caught, so the method does not loop.
                if (input <= 0.0) {
                    ToastUtil.showToast(mActivity, "输入值需大于0");
                    mEtContainer.getText().clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


 }
