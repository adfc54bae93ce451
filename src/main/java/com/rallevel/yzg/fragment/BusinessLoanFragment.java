/*
 * Provides the commercial-loan input screen of the mortgage calculator, with two modes: one starts
 * from the total house price plus a loan ratio, the other from the loan total. initView binds the
 * views and calls setData, which fills the year, ratio and rate picker lists from the shared
 * calculator config and preselects 20 years, a ratio of 7 and the base rate; initListener then
 * routes clicks through onClick. Tapping a mode row posts a message to handler, which flips
 * totalTag and swaps the visible layout. Tapping a picker row opens a dialog whose callback stores
 * the config value for the chosen item. The submit button calls returnToActivity, which validates
 * the fields of the active mode and opens the result screen.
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

/**
 * 商贷fragment
 */
@NBSInstrumented
public class BusinessLoanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the last picker dialog created by either showDateDialog or showDateDialogRate; each
     * open replaces the reference.
     */
    Dialog dateDialog;
    Button businessloan_submitbt;
    LinearLayout businessloan_homentotal_layout, businessloan_loantotal_layout;
    ImageView homentotal_chioce, loantotaltotal_chioce;
    RelativeLayout homevaletotalRelay, loantotalRelay;
    ClearableNofoucsEditText hometotal_housevalue_editext, loantotal_housevalue_editext;
    RelativeLayout hometotalLoanyearsRelay, hometotal_commercial_relay, hometotal_loanratio_relay, loantotal_commercial_relay, loantotal_loanyears_relay;

    /**
     * Picker labels, rebuilt by setData. Each list has one entry per config item, in config order,
     * so a dialog's selected position indexes straight back into the matching config list.
     */
    List<String> yearDataList = new ArrayList<>();
    List<String> commercialDataList = new ArrayList<>();
    List<String> loanratioDataList = new ArrayList<>();
    /**
     * Taken from the static field on MortgageCalculatorActivity when initView runs; setData and
     * both dialog callbacks read it.
     */
    public CalculatorConfigAllBean calculatorconfigallbean;
    /**
     * Selected values sent on submit. They hold raw values rather than the label text shown: years
     * from value1, ratio from value1, and rate from value2 or a typed rate. An empty string means
     * nothing was chosen and fails validation.
     */
    String totalValueStr, loanratioStr, hometotal_loanyearsStr, hometotal_commercialStr, loantotal_commercialStr, loantotal_loanyearsStr, commercial_loanyearsStr;


    TextView hometotal_commercial_value;
    TextView hometotal_loanyears_value;
    TextView loanratio_value;

    TextView loantotal_loanyears_value;
    TextView commercial_value;
    TextView loantotal_commercial_txt;

    /**
     * True while the house-price layout is shown and false for the loan-total layout;
     * returnToActivity reads it to decide which fields to check and send.
     */
    public boolean totalTag = true;

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_businessloan_layout, null);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Read here, before setData, because setData builds every picker list from it. If it is
        // null, all lists stay empty and every selection string stays empty.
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
        loantotal_commercial_txt.setText("商贷利率");
        commercial_value = (TextView) view.findViewById(R.id.commercial_value);
        loantotal_housevalue_editext = (ClearableNofoucsEditText) view.findViewById(R.id.loantotal_housevalue_editext);

        businessloan_submitbt = (Button) view.findViewById(R.id.businessloan_submitbt);

        // Must run after every view lookup above, since it writes default texts into the year,
        // ratio and rate value views of both layouts.
        setData();

    }

    @Override
    public void initListener() {
        super.initListener();
        homevaletotalRelay.setOnClickListener(this);
        loantotalRelay.setOnClickListener(this);
        hometotalLoanyearsRelay.setOnClickListener(this);
        hometotal_commercial_relay.setOnClickListener(this);
        hometotal_loanratio_relay.setOnClickListener(this);
        loantotal_loanyears_relay.setOnClickListener(this);
        loantotal_commercial_relay.setOnClickListener(this);
        businessloan_submitbt.setOnClickListener(this);
        hometotal_housevalue_editext.addTextChangedListener(new textwatcher(hometotal_housevalue_editext));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The codes 0 to 4 passed to the dialogs tell the shared callbacks which field a pick
        // belongs to: 0 and 3 are the years of the two modes, 2 is the ratio, and 1 and 4 are the
        // rates of the two modes.
        switch (v.getId()) {


            case R.id.homevaletotal_relay:
                // The mode switch goes through handler, so the layout swap runs when the message
                // queue delivers message 1 or 2, not inside this click.
                handler.sendEmptyMessage(1);
                break;

            case R.id.loantotal_relay:
                handler.sendEmptyMessage(2);
                break;
            case R.id.hometotal_loanyears_relay:
                LogUtils.d("按揭年限", "loantotal_loanyears_relay=>");
                showDateDialog(yearDataList, 0, "按揭年数");
                break;
            case R.id.hometotal_commercial_relay:
                LogUtils.d("商贷按揭利率", "hometotal_commercial_relay=>");
                showDateDialogRate(commercialDataList, 1, "贷款利率");
                break;
            case R.id.hometotal_loanratio_relay:
                LogUtils.d("商贷利率", "hometotal_commercial_relay=>");
                showDateDialog(loanratioDataList, 2, "贷款比例");
                break;
            case R.id.loantotal_loanyears_relay:
                LogUtils.d("按揭年限", "loantotal_loanyears_relay=>");
                showDateDialog(yearDataList, 3, "按揭年数");
                break;
            case R.id.loantotal_commercial_relay:
                LogUtils.d("商贷利率", "loantotal_loanyears_relay=>");
                showDateDialogRate(commercialDataList, 4, "贷款利率");
                break;
            case R.id.businessloan_submitbt:
                returnToActivity();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Message 1 selects the house-price mode and message 2 the loan-total mode. Each one sets
     * totalTag and shows one check mark and one layout while hiding the other pair, so after a
     * message only one layout is visible. Any other what value is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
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

    /**
     * Rejects non-positive numbers typed into the watched field by showing a toast and clearing
     * the text.
     */
    class textwatcher implements TextWatcher {
        private ClearableNofoucsEditText mEtContainer;

        public textwatcher(ClearableNofoucsEditText editext) {
            mEtContainer = editext;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {

                // Clearing the text fires afterTextChanged again with an empty string. parseDouble
                // then throws NumberFormatException, which the catch below swallows, as it does
                // for any non-numeric text such as a lone "." or "-". Input of 0 or 0.0 gives
                // amount 0 and is cleared.
                double amount = Double.parseDouble(s.toString());
                if (amount <= 0) {
                    ToastUtil.showToast(mActivity, "输入值需大于0");
                    mEtContainer.getText().clear();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setData() {
        LogUtils.d("setData","setData==>");
        // Fresh lists and empty selections replace the old ones, so calling setData again does not
        // append duplicates or keep stale picks.
        yearDataList = new ArrayList<>();
        commercialDataList = new ArrayList<>();
        loanratioDataList = new ArrayList<>();
        loanratioStr = "";
        hometotal_loanyearsStr = "";
        hometotal_commercialStr = "";
        loantotal_loanyearsStr = "";
        loantotal_commercialStr = "";
        if (CommonUtils.isNotEmpty(calculatorconfigallbean)) {
            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getAjYears())) {
                for (int i = 0; i < calculatorconfigallbean.getAjYears().size(); i++) {
                    yearDataList.add(calculatorconfigallbean.getAjYears().get(i).getValue1() + "年" + "(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)");
                    // The item with value1 "20" becomes the default for both modes. For a value2
                    // of "240", the shown text is 20年(240期) while the stored value is just "20".
                    // If several items match, the last one wins; if none does, the selection stays
                    // empty.
                    if ("20".equals(calculatorconfigallbean.getAjYears().get(i).getValue1())) {
                        hometotal_loanyears_value.setText(calculatorconfigallbean.getAjYears().get(i).getValue1() + "年" + "(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)");
                        hometotal_loanyearsStr = calculatorconfigallbean.getAjYears().get(i).getValue1();
                        loantotal_loanyears_value.setText(calculatorconfigallbean.getAjYears().get(i).getValue1() + "年" + "(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)");
                        loantotal_loanyearsStr = calculatorconfigallbean.getAjYears().get(i).getValue1();
                    }
                }
            }


            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getDkRatio())) {
                for (int i = 0; i < calculatorconfigallbean.getDkRatio().size(); i++) {
                    loanratioDataList.add(calculatorconfigallbean.getDkRatio().get(i).getValue1() + "成");
                    // A value1 of "7" is the default ratio. Only the number is stored, while the
                    // label adds 成.
                    if ("7".equals(calculatorconfigallbean.getDkRatio().get(i).getValue1())) {
                        loanratio_value.setText("7成");
                        loanratioStr = "7";
                    }
                }

            }
            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getSyRate())) {
                for (int i = 0; i < calculatorconfigallbean.getSyRate().size(); i++) {
                    // value1 is the multiple of the base rate and must parse as a number;
                    // otherwise NumberFormatException escapes setData and initView. Every branch
                    // adds exactly one label, which keeps list positions aligned with getSyRate.
                    // For example, "1" gives the base-rate label and sets both modes' default rate
                    // from value2, "1.1" lies strictly between 1 and 2 and is labelled as a
                    // multiple, and "0.9" or "2" fall to the last branch with the 折 label.
                    double ratevalue1=Double.parseDouble(calculatorconfigallbean.getSyRate().get(i).getValue1());
                    if(ratevalue1==1){
                        commercialDataList.add("最新基准利率(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%");
                        hometotal_commercialStr = calculatorconfigallbean.getSyRate().get(i).getValue2();
                        hometotal_commercial_value.setText("最新基准利率(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%");
                        loantotal_commercialStr = calculatorconfigallbean.getSyRate().get(i).getValue2();
                        commercial_value.setText("最新基准利率(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%");
                    }else if(1<ratevalue1&&ratevalue1<2){
                        commercialDataList.add("最新基准利率" + calculatorconfigallbean.getSyRate().get(i).getValue1()+ "倍(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%");
                    }else{
                        commercialDataList.add("最新基准利率" + calculatorconfigallbean.getSyRate().get(i).getValue1()+ "折(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%");
                    }

                }

            }
        }
    }

    /**
     * 显示年限/比例选择框
     */
    private void showDateDialog(List<String> dataList, final int yearOrcommercial, String title) {


        // Codes 1 and 4 never reach this dialog. In each handled case, the label text is shown
        // first and the field is then overwritten with value1 of the config item at position, so
        // the submitted value is the bare number, for example "20" rather than 20年(240期).
        DataPickerDialogNew.Builder builde = new DataPickerDialogNew.Builder(getContext(), 1);
        builde.setOnDataSelectedListener(new DataPickerDialogNew.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String value, int position) {
                        LogUtils.d("选中时间==", "=itemValue=>" + value);
                        LogUtils.d("选中时间==", "position=>" + position);
                        switch (yearOrcommercial) {
                            case 0:
                                hometotal_loanyearsStr = value;
                                hometotal_loanyears_value.setText(hometotal_loanyearsStr);
                                LogUtils.d("getValue1", "position=>" + calculatorconfigallbean.getAjYears().get(position).getValue1());
                                LogUtils.d("getValue2", "position=>" + calculatorconfigallbean.getAjYears().get(position).getValue2());
                                hometotal_loanyearsStr = calculatorconfigallbean.getAjYears().get(position).getValue1();
                                break;
                            case 2:
                                loanratioStr = value;
                                loanratio_value.setText(loanratioStr);
                                loanratioStr = calculatorconfigallbean.getDkRatio().get(position).getValue1();
                                break;
                            case 3:
                                loantotal_loanyearsStr = value;
                                loantotal_loanyears_value.setText(loantotal_loanyearsStr);
                                loantotal_loanyearsStr = calculatorconfigallbean.getAjYears().get(position).getValue1();
                                break;
                        }


                    }

                    @Override
                    public void onCancel() {
                    }

                }).setTitle(title)
                .setData(dataList);
        dateDialog = builde.create();
        dateDialog.show();


    }

    /**
     * 显示利率选择框
     */
    private void showDateDialogRate(List<String> dataList, final int yearOrcommercial, String title) {


        // For a picked list item, the label text is displayed and the stored rate is value2 of
        // getSyRate at position. For a typed rate, the text itself is both stored and shown with %
        // appended, and position is not used as an index.
        DataPickerRateDialogNew.Builder builde1 = new DataPickerRateDialogNew.Builder(getContext(), 1);


        builde1.setOnDataSelectedListener(new DataPickerRateDialogNew.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String value, int position) {
                        LogUtils.d("选中时间==", "=itemValue=>" + value);
                        LogUtils.d("选中时间==", "position=>" + position);
                        switch (yearOrcommercial) {

                            case 1:
                                // 999 表示手动输入的利率
                                if(position == DataPickerRateDialogNew.CUSTOM_POSITION){
                                    hometotal_commercialStr = value;
                                    hometotal_commercial_value.setText(hometotal_commercialStr + "%");
                                }else{
                                    hometotal_commercialStr = value;
                                    hometotal_commercial_value.setText(hometotal_commercialStr);
                                    hometotal_commercialStr = calculatorconfigallbean.getSyRate().get(position).getValue2();
                                }
                                break;
                            case 4:
                                if(position == DataPickerRateDialogNew.CUSTOM_POSITION){
                                    loantotal_commercialStr = value;
                                    commercial_value.setText(loantotal_commercialStr + "%");
                                }else{
                                    loantotal_commercialStr = value;
                                    commercial_value.setText(loantotal_commercialStr);
                                    loantotal_commercialStr = calculatorconfigallbean.getSyRate().get(position).getValue2();
                                }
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

    /**
     * Builds the extras for the result screen, titled with the commercial-loan name, then checks
     * the active mode's fields in order and stops at the first empty one with a toast. The
     * loan-total mode reuses the house-price mode's keys for years and rate and puts no
     * loanratioStr key.
     */
    public void returnToActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("tiltename", "商业贷");
        if (totalTag) {
            // The amount text is trimmed, so input made only of spaces counts as empty.
            totalValueStr = hometotal_housevalue_editext.getText().toString().trim();
            bundle.putString("totalValueStr", totalValueStr);
            bundle.putString("loanratioStr", loanratioStr);
            bundle.putString("hometotal_loanyearsStr", hometotal_loanyearsStr);
            bundle.putString("hometotal_commercialStr", hometotal_commercialStr);
            // The checks run after the puts, but an early return discards the bundle, so nothing
            // is sent unless every required field is filled.
            if (CommonUtils.isEmpty(totalValueStr)) {
                ToastUtil.showToast(mActivity, "房价总额不能为空");
                return;
            } else if (CommonUtils.isEmpty(loanratioStr)) {
                ToastUtil.showToast(mActivity, "请选择贷款比例");
                return;
            } else if (CommonUtils.isEmpty(hometotal_loanyearsStr)) {
                ToastUtil.showToast(mActivity, "请选择按揭年限");
                return;
            } else if (CommonUtils.isEmpty(hometotal_commercialStr)) {
                ToastUtil.showToast(mActivity, "请选择商贷利率");
                return;
            }

        } else {
            totalValueStr = loantotal_housevalue_editext.getText().toString().trim();
            bundle.putString("totalValueStr", totalValueStr);
            bundle.putString("hometotal_loanyearsStr", loantotal_loanyearsStr);
            bundle.putString("hometotal_commercialStr", loantotal_commercialStr);
            if (CommonUtils.isEmpty(totalValueStr)) {
                ToastUtil.showToast(mActivity, "贷款总额不能为空");
                return;
            } else if (CommonUtils.isEmpty(loantotal_loanyearsStr)) {
                ToastUtil.showToast(mActivity, "请选择按揭年限");
                return;
            } else if (CommonUtils.isEmpty(loantotal_commercialStr)) {
                ToastUtil.showToast(mActivity, "请选择商贷利率");
                return;
            }
        }
        // Request code 3 identifies this launch when its result comes back to mActivity.
        CommonUtils.changeActivityForResult(mActivity, LoanResultActivity.class, bundle, 3);
    }
}
