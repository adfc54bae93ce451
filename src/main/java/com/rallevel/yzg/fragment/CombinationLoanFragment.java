/*
 * Collects the inputs of a combined provident-fund and commercial mortgage and hands them to a
 * result screen. A house price times a ratio in tenths gives the total loan, and editing either
 * loan amount fills the other one with the remainder. Boolean flags and listener removal stop the
 * two text watchers from triggering each other. Picker dialogs set the ratio, both terms and both
 * rates: each shows label text while a string field keeps the raw config value. initView finds the
 * views before setBeanData writes defaults into them, and submit validates the inputs and starts
 * the result activity.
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

import com.velnetor.rylib.common.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.ClearableNofoucsEditText;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.GroupLoanResultActivity;
import com.rallevel.yzg.activity.MortgageCalculatorActivity;
import com.rallevel.yzg.bean.CalculatorConfigAllBean;
import com.rallevel.yzg.dailog.DataPickerDialogNew;
import com.rallevel.yzg.dailog.DataPickerRateDialogNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合贷计算
 */
@NBSInstrumented
public class CombinationLoanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Copied from the static field of MortgageCalculatorActivity in initView. setBeanData builds
     * every picker list from it, and the pickers read raw values back from it by position, so each
     * list must keep the same order as the bean's list it was built from.
     */
    public CalculatorConfigAllBean calculatorconfigallbean;

    RelativeLayout homevaletotalRelay;
    RelativeLayout loantotalRelay;
    LinearLayout combination_fjdk_layout;//按房屋总价计算时显示的布局

    ImageView loantotaltotal_chioce;
    /**
     * True in house-price mode, where the total loan comes from price and ratio and the two
     * amounts are linked. False in loan-total mode, where both amount watchers only keep dktotoal.
     * The handler sets it, and startCalculation asks for a ratio only when it is true.
     */
    public boolean totalTag = true;

    /**
     * This flag and the next one are cleared only while the other watcher writes into the matching
     * field. The field's own watcher then skips its linked recalculation, because setText and
     * clear call afterTextChanged at once, before the flag is set back to true.
     */
    boolean gjjEditextCanTag = true;//公积金输入框变化时是否联动计算
    boolean sdEditextCanTag = true;//商贷输入框变化时是否联动计算
    /**
     * The loan total in 万元 is the house price times the ratio over ten, using integer division.
     * For price 100 and ratio 7 it is 100*7/10 = 70. For price 15 and ratio 7 it is 105/10 = 10,
     * and the remainder is dropped.
     */
    int dktotoaledite = 0;//公式计算结果
    /**
     * Sum of the provident-fund and commercial amounts. startCalculation sends this sum, not the
     * price field, as loanMoney.
     */
    int dktotoal = 0;//总贷金额

    /**
     * Integer copies of the three amount fields, as the watchers last parsed them. A cleared field
     * does not always reset its copy, because an empty string fails to parse and the old value
     * stays.
     */
    int housevalueInt = 0;
    int accumulationInt = 0;
    int businessloanInt = 0;

    ImageView homentotal_chioce;//房屋总价控件选中

    ClearableNofoucsEditText combination_housevalue_editext;//房屋总共控件（房款总价）
    TextView combination_money_value;//贷款金额控件（根据计算公式识别出）

    ClearableNofoucsEditText accumulation_money_editext;//公积金贷款金额
    ClearableNofoucsEditText businessloan_money_editext;//商贷贷款金额
    String loanMoney;//房贷金额
    String sdloanMoney;//商贷贷款金额
    String gjjloanMoney;//公积金贷款金额

    public RelativeLayout combination_loanratio_relay;//贷款比例控件
    TextView combination_loanratio_value;//贷款比例值
    /**
     * Like gjj_loanyearsStr, sd_loanyearsStr and the two rate strings below, this first holds the
     * picked label for display and is then overwritten with the raw config value used in
     * calculation, such as "7" for the ratio or "20" for the term.
     */
    String loanratioStr;//贷款比例值（用于计算）

    public RelativeLayout accumulation_loanyears_relay;//公积金贷款年限控件
    /**
     * 组合贷-公积部分无商贷比例，贷款只需年数
     */
    TextView accumulation_Loanratio_value;//公积金贷款年限控件值
    String gjj_loanyearsStr;//公积金贷款年限控件值(用于计算）

    public RelativeLayout businessloan_loanyears_relay;//商贷贷款年限控件
    /**
     * 组合贷-商贷部分无商贷比例，贷款只需年数
     */
    TextView businessloan_Loanratio_value;//商贷贷款年限控件值
    String sd_loanyearsStr;//商贷贷款年限控件值(用于计算）

    public RelativeLayout accumulation_commercial_relay;//公积金利率控件
    TextView accumulation_commercial_value;//公积金利率控件值
    /**
     * Raw provident-fund rate, taken from the stored value of the chosen entry or, in the
     * custom-rate case, the number as typed. sd_accumulationStr follows the same rule for the
     * commercial rate.
     */
    String gj_accumulationStr;//（用于计算）

    public RelativeLayout hometotal_commercial_relay;//房屋总额---->商率
    TextView hometotal_commercial_value;//房屋总额---->商率(显示值)
    String sd_accumulationStr;//（用于计算)

    Button combination_submitbt;//组合贷计算按钮

    Dialog dateDialog;

    /**
     * These label lists are rebuilt by setBeanData with one label per config entry, in config
     * order, so a position picked in a dialog can index the config lists directly.
     * gjjcommercialDataIntList holds the raw provident-fund rate strings at the same positions as
     * gjjcommercialDataList.
     */
    List<String> yearDataList = new ArrayList<>();//贷款年限
    List<String> commercialDataList = new ArrayList<>();//商贷利率
    List<String> gjjcommercialDataList = new ArrayList<>();//公积金利率
    List<String> gjjcommercialDataIntList = new ArrayList<>();//公积金利率-数值
    List<String> loanratioDataList = new ArrayList<>();//房贷比例

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_combinationloan_layout, null);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The bean is read once per initView. setBeanData builds the lists only when
        // CommonUtils.isNotEmpty accepts it, so otherwise every picker opens empty.
        calculatorconfigallbean = MortgageCalculatorActivity.calculatorconfigallbean;
        homevaletotalRelay = (RelativeLayout) view.findViewById(R.id.homevaletotal_relay);
        loantotalRelay = (RelativeLayout) view.findViewById(R.id.loantotal_relay);
        combination_fjdk_layout = (LinearLayout) view.findViewById(R.id.combination_fjdk_layout);

        loantotaltotal_chioce = (ImageView) view.findViewById(R.id.loantotaltotal_chioce);
        homentotal_chioce = (ImageView) view.findViewById(R.id.homentotal_chioce);

        combination_housevalue_editext = (ClearableNofoucsEditText) view.findViewById(R.id.combination_housevalue_editext);
        accumulation_money_editext = (ClearableNofoucsEditText) view.findViewById(R.id.accumulation_money_editext);
        businessloan_money_editext = (ClearableNofoucsEditText) view.findViewById(R.id.businessloan_money_editext);
        combination_money_value = (TextView) view.findViewById(R.id.combination_money_value);

        combination_loanratio_relay = (RelativeLayout) view.findViewById(R.id.combination_loanratio_relay);
        combination_loanratio_value = (TextView) view.findViewById(R.id.combination_loanratio_value);

        accumulation_loanyears_relay = (RelativeLayout) view.findViewById(R.id.accumulation_loanyears_relay);
        accumulation_Loanratio_value = (TextView) view.findViewById(R.id.accumulation_Loanratio_value);

        businessloan_loanyears_relay = (RelativeLayout) view.findViewById(R.id.businessloan_loanyears_relay);
        businessloan_Loanratio_value = (TextView) view.findViewById(R.id.businessloan_Loanratio_value);

        accumulation_commercial_relay = (RelativeLayout) view.findViewById(R.id.accumulation_commercial_relay);
        accumulation_commercial_value = (TextView) view.findViewById(R.id.accumulation_commercial_value);

        hometotal_commercial_relay = (RelativeLayout) view.findViewById(R.id.hometotal_commercial_relay);
        hometotal_commercial_value = (TextView) view.findViewById(R.id.hometotal_commercial_value);

        combination_submitbt = (Button) view.findViewById(R.id.combination_submitbt);

        // Called last because it writes the default labels into the TextViews found above.
        setBeanData();
    }


    @Override
    public void initListener() {
        super.initListener();

        homevaletotalRelay.setOnClickListener(this);
        loantotalRelay.setOnClickListener(this);

        combination_housevalue_editext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A value of zero or less is rejected and the field is cleared. Clearing
                    // re-enters this watcher with empty text, whose parse failure is caught below.
                    // The length check then resets the stored price and loan amount.
                    if (Double.parseDouble(s.toString()) <= 0) {
                        ToastUtil.showToast(mActivity, "输入值需大于0");
                        combination_housevalue_editext.getText().clear();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loan total and its label are recomputed only when a ratio has been chosen,
                // or else the label keeps its last text. For price 200 and ratio 7, the label
                // reads "140万元" and dktotoaledite becomes 140. Both amount fields are left alone
                // until one of them is edited.
                if (s.length() > 0) {
                    housevalueInt = Integer.parseInt(s.toString());
                    if (StringUtil.isNotEmpty(loanratioStr)) {
                        combination_money_value.setText(String.valueOf(housevalueInt * Integer.parseInt(loanratioStr) / 10) + "万元");
                        dktotoaledite = housevalueInt * Integer.parseInt(loanratioStr) / 10;
                    }
                } else {
                    // Clearing the price zeroes the stored price and total, but the label text and
                    // both amount fields are left as they were.
                    housevalueInt = 0;
                    dktotoaledite = 0;
                }
            }
        });

        accumulation_money_editext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The price and commercial texts are read again from the fields here, because the
                // stored ints may not match what is now in the fields.
                loanMoney = combination_housevalue_editext.getText().toString();
                sdloanMoney = businessloan_money_editext.getText().toString();

                try {
                    // The amount is stored before the sign check and the flag test. So a value
                    // written by the commercial watcher while this watcher is muted still updates
                    // accumulationInt. Empty text fails the parse here and keeps the previous
                    // value.
                    accumulationInt = Integer.parseInt(s.toString());
                    if (Double.parseDouble(s.toString()) < 0) {
                        ToastUtil.showToast(mActivity, "输入值需大于0");
                        accumulation_money_editext.getText().clear();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //状态为可以进行输入时
                //公积金单独输入状态
                if (gjjEditextCanTag) {
                    if (s.length() > 0) {
                        // The total is recomputed from the stored price and ratio before the
                        // comparison, so a ratio picked since the last edit is used.
                        if (StringUtil.isNotEmpty(loanratioStr)) {
                            combination_money_value.setText(String.valueOf(housevalueInt * Integer.parseInt(loanratioStr) / 10) + "万元");
                            dktotoaledite = housevalueInt * Integer.parseInt(loanratioStr) / 10;
                        }

                        if (StringUtil.isNotEmpty(sdloanMoney)) {
                            businessloanInt = Integer.parseInt(sdloanMoney);
                        }

                        // The sum is taken before the clamp below, so it reflects the amounts as
                        // typed. It is taken again after the commercial field is auto-filled.
                        dktotoal = accumulationInt + businessloanInt;
                        //双贷状态
                        if (totalTag) {
                            if (StringUtil.isNotEmpty(loanMoney)) {
                                housevalueInt = Integer.parseInt(combination_housevalue_editext.getText().toString());
                                if (StringUtil.isNotEmpty(loanratioStr)) {
                                    // With a total of 70 and 80 typed, the field is reset to 70.
                                    // This watcher is removed during the reset so the new text
                                    // does not run the check again. The commercial field is then
                                    // cleared while its linked block is muted.
                                    if (accumulationInt > dktotoaledite) {
                                        ToastUtil.showToast(mActivity, "数值过大");
                                        accumulation_money_editext.removeTextChangedListener(this);
                                        accumulation_money_editext.setText(String.valueOf(dktotoaledite));
                                        accumulation_money_editext.addTextChangedListener(this);
                                        sdEditextCanTag = false;
                                        businessloan_money_editext.getText().clear();
                                        sdEditextCanTag = true;
                                    } else {
                                        //总贷款金额-公积金金额
                                        sdEditextCanTag = false;
                                        businessloan_money_editext.setText(String.valueOf(dktotoaledite - accumulationInt));
                                        sdEditextCanTag = true;
                                        businessloanInt = dktotoaledite - accumulationInt;
                                        dktotoal = accumulationInt + businessloanInt;
                                    }
                                } else {
                                    // With no ratio or no price, the typed amount is removed. The
                                    // clear re-enters this watcher with empty text, which fails
                                    // the parse and then skips the linked block because its length
                                    // is 0.
                                    ToastUtil.showToast(mActivity, "请输入贷款比例");
                                    accumulation_money_editext.getText().clear();
                                }
                            } else {
                                ToastUtil.showToast(mActivity, "请先输入房款总价");
                                accumulation_money_editext.getText().clear();
                            }
                        }

                    }
                }

            }
        });

        businessloan_money_editext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Zero is rejected here as well as negative values, while the provident-fund
                    // watcher rejects only negative ones. Clearing re-enters with empty text, and
                    // the length check then skips all linking.
                    if (Double.parseDouble(s.toString()) <= 0) {
                        ToastUtil.showToast(mActivity, "输入值需大于0");
                        businessloan_money_editext.getText().clear();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //状态为可以进行输入时
                if (sdEditextCanTag) {
                    if (s.length() > 0) {
                        // The sum is first taken with the stored provident-fund amount. It is
                        // taken again just below after that amount is read fresh from its field.
                        businessloanInt = Integer.parseInt(s.toString());
                        dktotoal = accumulationInt + businessloanInt;
                        gjjloanMoney = accumulation_money_editext.getText().toString();
                        // The provident fund amount is reread from its field, and the sum is
                        // taken again with the reread value.
                        if (StringUtil.isNotEmpty(gjjloanMoney)) {
                            accumulationInt = Integer.parseInt(gjjloanMoney);
                        }
                        dktotoal = accumulationInt + businessloanInt;

                        //双贷状态
                        if (totalTag) {
                            if (StringUtil.isNotEmpty(combination_housevalue_editext.getText().toString())) {
                                housevalueInt = Integer.parseInt(combination_housevalue_editext.getText().toString());
                            }
                            // housevalueInt keeps its last value when the price field is empty. So
                            // this toast only shows when no price was entered or the price watcher
                            // zeroed it on clearing.
                            if (housevalueInt == 0) {

                                ToastUtil.showToast(mActivity, "请先输入房款总价");
                            } else {
                                // Reached when the derived total is 0 while the typed sum is
                                // positive. The commercial field is then emptied with this watcher
                                // detached, so the clear does not come back here.
                                if (dktotoaledite == 0 && dktotoaledite < dktotoal) {
                                    ToastUtil.showToast(mActivity, "贷款之和不能大于贷款金额");
                                    businessloan_money_editext.removeTextChangedListener(this);
                                    businessloan_money_editext.getText().clear();
                                    businessloan_money_editext.addTextChangedListener(this);
                                } else {
                                    // This mirrors the provident-fund clamp. An amount above the
                                    // total is cut back to the total, and the provident-fund field
                                    // is cleared while its linked block is muted.
                                    if (businessloanInt > dktotoaledite) {
                                        businessloan_money_editext.removeTextChangedListener(this);
                                        businessloan_money_editext.setText(String.valueOf(dktotoaledite));
                                        businessloan_money_editext.addTextChangedListener(this);
                                        gjjEditextCanTag = false;
                                        accumulation_money_editext.getText().clear();
                                        gjjEditextCanTag = true;
                                    } else {
                                        //总贷款金额-商贷金额
                                        gjjEditextCanTag = false;
                                        accumulation_money_editext.setText(String.valueOf(dktotoaledite - businessloanInt));
                                        gjjEditextCanTag = true;
                                        accumulationInt = dktotoaledite - businessloanInt;
                                        dktotoal = accumulationInt + businessloanInt;
                                    }

                                }
                            }

                        }
                    }
                }


            }
        });

        // The five pickers and the submit button share onClick, which chooses the action by view
        // id.
        combination_loanratio_relay.setOnClickListener(this);
        accumulation_loanyears_relay.setOnClickListener(this);
        businessloan_loanyears_relay.setOnClickListener(this);
        accumulation_commercial_relay.setOnClickListener(this);
        hometotal_commercial_relay.setOnClickListener(this);
        combination_submitbt.setOnClickListener(this);
    }

    /**
     * Resets every list, flag and stored value, then rebuilds the picker lists from the config
     * bean and selects the defaults. The edit fields are not cleared here, so their text can
     * disagree with the zeroed ints until they are next edited.
     */
    public void setBeanData() {
        yearDataList = new ArrayList<>();
        commercialDataList = new ArrayList<>();
        gjjcommercialDataList = new ArrayList<>();
        gjjcommercialDataIntList = new ArrayList<>();//公积金利率
        loanratioDataList = new ArrayList<>();
        totalTag = true;
        gjjEditextCanTag = true;
        sdEditextCanTag = true;
        dktotoaledite = 0;
        dktotoal = 0;
        housevalueInt = 0;
        accumulationInt = 0;
        businessloanInt = 0;
        loanratioStr = "";
        gjj_loanyearsStr = "";
        sd_loanyearsStr = "";
        gj_accumulationStr = "";
        sd_accumulationStr = "";

        if (CommonUtils.isNotEmpty(calculatorconfigallbean)) {
            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getAjYears())) {
                for (int i = 0; i < calculatorconfigallbean.getAjYears().size(); i++) {
                    yearDataList.add(calculatorconfigallbean.getAjYears().get(i).getValue1() + "年(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)");
                    // The entry whose first value is "20" becomes the default term for both parts.
                    // Its label goes to both TextViews, and the two fields keep only "20". If no
                    // entry matches, both terms stay empty and startCalculation asks for a term.
                    if ("20".equals(calculatorconfigallbean.getAjYears().get(i).getValue1())) {
                        gjj_loanyearsStr = calculatorconfigallbean.getAjYears().get(i).getValue1() + "年(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)";
                        accumulation_Loanratio_value.setText(gjj_loanyearsStr);
                        gjj_loanyearsStr = calculatorconfigallbean.getAjYears().get(i).getValue1();
                        sd_loanyearsStr = calculatorconfigallbean.getAjYears().get(i).getValue1() + "年(" + calculatorconfigallbean.getAjYears().get(i).getValue2() + "期)";
                        businessloan_Loanratio_value.setText(sd_loanyearsStr);
                        sd_loanyearsStr = calculatorconfigallbean.getAjYears().get(i).getValue1();

                    }
                }
            }

            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getDkRatio())) {
                for (int i = 0; i < calculatorconfigallbean.getDkRatio().size(); i++) {
                    loanratioDataList.add(calculatorconfigallbean.getDkRatio().get(i).getValue1() + "成");
                    // The "7" entry becomes the default ratio. housevalueInt was just set to 0, so
                    // dktotoaledite stays 0 here until a price is typed.
                    if ("7".equals(calculatorconfigallbean.getDkRatio().get(i).getValue1())) {
                        loanratioStr = "7成";
                        combination_loanratio_value.setText(loanratioStr);
                        loanratioStr = calculatorconfigallbean.getDkRatio().get(i).getValue1();
                        if (StringUtil.isNotEmpty(loanratioStr)) {
                            dktotoaledite = housevalueInt * Integer.parseInt(loanratioStr) / 10;
                        }

                    }
                }
            }

            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getSyRate())) {
                for (int i = 0; i < calculatorconfigallbean.getSyRate().size(); i++) {
                    // The first value is a multiple of the base rate. Exactly 1.0 gives the base
                    // label and becomes the default commercial rate, using the raw second value. A
                    // value between 1 and 2 is labelled as a multiple, and any other value,
                    // including 2 or more, gets the discount label. Each entry adds exactly one
                    // label.
                    double ratevalue1 = Double.parseDouble(calculatorconfigallbean.getSyRate().get(i).getValue1());
                    if (ratevalue1 == 1.0) {
                        commercialDataList.add("最新基准利率(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%");
                        sd_accumulationStr = "最新基准利率(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%";
                        hometotal_commercial_value.setText(sd_accumulationStr);
                        sd_accumulationStr = calculatorconfigallbean.getSyRate().get(i).getValue2();
                    } else if (1.0 < ratevalue1 && ratevalue1 < 2.0) {
                        commercialDataList.add("最新基准利率" + calculatorconfigallbean.getSyRate().get(i).getValue1() + "倍(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%");
                    } else {
                        commercialDataList.add("最新基准利率" + calculatorconfigallbean.getSyRate().get(i).getValue1() + "折(" + calculatorconfigallbean.getSyRate().get(i).getValue2() + ")%");
                    }


                }
            }
            LogUtils.d("CombinationLoanFragment", "公积金贷款利率==>" + calculatorconfigallbean.getGjjRate());
            if (CommonUtils.isNotEmpty(calculatorconfigallbean.getGjjRate())) {
                for (int i = 0; i < calculatorconfigallbean.getGjjRate().size(); i++) {
                    // Same labelling as the commercial rates, but each raw second value is also
                    // added to gjjcommercialDataIntList. Both lists grow by one per entry, so
                    // index i at the default entry reads back that entry's rate.
                    double ratevalue1 = Double.parseDouble(calculatorconfigallbean.getGjjRate().get(i).getValue1());
                    if (ratevalue1 == 1.0) {
                        gjjcommercialDataList.add("最新基准利率(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%");
                        gjjcommercialDataIntList.add(calculatorconfigallbean.getGjjRate().get(i).getValue2());
                        gj_accumulationStr = "最新基准利率(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%";
                        accumulation_commercial_value.setText(gj_accumulationStr);
                        gj_accumulationStr = gjjcommercialDataIntList.get(i);
                    } else if (1.0 < ratevalue1 && ratevalue1 < 2.0) {
                        gjjcommercialDataList.add("最新基准利率" + calculatorconfigallbean.getGjjRate().get(i).getValue1() + "倍(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%");
                        gjjcommercialDataIntList.add(calculatorconfigallbean.getGjjRate().get(i).getValue2());
                    } else {
                        gjjcommercialDataList.add("最新基准利率" + calculatorconfigallbean.getGjjRate().get(i).getValue1() + "折(" + calculatorconfigallbean.getGjjRate().get(i).getValue2() + ")%");
                        gjjcommercialDataIntList.add(calculatorconfigallbean.getGjjRate().get(i).getValue2());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the whole dispatch, so the exit also runs after
        // submit and after the dialogs are shown.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.homevaletotal_relay://房屋总价
                // Mode changes are posted to the handler, so the views switch when its message is
                // handled, not inside the click.
                handler.sendEmptyMessage(1);
                break;
            case R.id.loantotal_relay://贷款总价
                handler.sendEmptyMessage(2);
                break;
            case R.id.combination_loanratio_relay://贷款比例
                showDateDialog(loanratioDataList, 0, "贷款比例");
                break;
            case R.id.accumulation_loanyears_relay://公积金贷款年限
                showDateDialog(yearDataList, 1, "按揭年数");
                break;
            case R.id.businessloan_loanyears_relay://商贷贷款年限
                showDateDialog(yearDataList, 2, "按揭年数");
                break;
            case R.id.accumulation_commercial_relay://公积金利率
                showDateDialogRate(gjjcommercialDataList, 3, "公积金利率");
                break;
            case R.id.hometotal_commercial_relay://商贷利率
                showDateDialogRate(commercialDataList, 4, "商贷利率");
                break;
            case R.id.combination_submitbt:
                startCalculation();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 开始计算
     */
    public void startCalculation() {
        // Both amount fields are read fresh. The required values are then checked in a fixed
        // order, and the first missing one is shown as a toast. The ratio is checked only after
        // the bundle is filled, and in house-price mode a missing ratio stops the launch.
        sdloanMoney = businessloan_money_editext.getText().toString();
        gjjloanMoney = accumulation_money_editext.getText().toString();
        Bundle bundle = new Bundle();
        loanMoney = String.valueOf(dktotoal);
        if (StringUtil.isEmpty(loanMoney)) {//贷款金额
            ToastUtil.showToast(mActivity, "请输入贷款金额");
        } else if (StringUtil.isEmpty(gjj_loanyearsStr)) {
            ToastUtil.showToast(mActivity, "请选择贷款年限");
        } else if (StringUtil.isEmpty(gj_accumulationStr)) {
            ToastUtil.showToast(mActivity, "请公积金利率");
        } else if (StringUtil.isEmpty(sdloanMoney)) {
            ToastUtil.showToast(mActivity, "请输入商贷金额");
        } else if (StringUtil.isEmpty(sd_loanyearsStr)) {
            ToastUtil.showToast(mActivity, "请输入商贷年数");
        } else if (StringUtil.isEmpty(sd_accumulationStr)) {
            ToastUtil.showToast(mActivity, "请输入商贷利率");
        } else if (StringUtil.isEmpty(gjjloanMoney)) {
            ToastUtil.showToast(mActivity, "请输入公积金金额");
        } else {
            // The bundle keys match the field names, and the result screen must read the same
            // strings.
            bundle.putString("loanMoney", loanMoney);
            bundle.putString("gjjloanMoney", gjjloanMoney);
            bundle.putString("gjj_loanyearsStr", gjj_loanyearsStr);
            bundle.putString("gj_accumulationStr", gj_accumulationStr);
            bundle.putString("sdloanMoney", sdloanMoney);
            bundle.putString("sd_loanyearsStr", sd_loanyearsStr);
            bundle.putString("sd_accumulationStr", sd_accumulationStr);
            //双贷的时候才会有贷款比例
            if (totalTag) {
                if (StringUtil.isEmpty(loanratioStr)) {
                    ToastUtil.showToast(mActivity, "请输入贷款比例");
                    return;
                }
            }
            // Request code 3 tags the result when the calculation screen returns to mActivity.
            CommonUtils.changeActivityForResult(mActivity, GroupLoanResultActivity.class, bundle, 3);

        }


    }

    /**
     * int yearOrcommercial 0==贷款比例,1==贷款年数(公积金)，2==贷款年数(商贷)，3==公积金利率，4==商贷利率
     */
    private void showDateDialog(List<String> dataList, final int yearOrcommercial, String title) {

        // The picked position indexes the config list that matches the shown list. Each label list
        // was built with one entry per config item in order, so the positions line up.
        DataPickerDialogNew.Builder builde1 = new DataPickerDialogNew.Builder(getContext(), 1);
        builde1.setOnDataSelectedListener(new DataPickerDialogNew.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String itemValue, int position) {
                LogUtils.d("选中时间==", "=itemValue=>" + itemValue);
                LogUtils.d("选中时间==", "position=>" + position);
                LogUtils.d("选中时间==", "position=>" + position);
                switch (yearOrcommercial) {
                    case 0:
                        // The picked label is shown, then replaced by the raw ratio, and the loan
                        // total is recomputed at once. With price 100 and ratio 8, the loan label
                        // reads "80万元" and dktotoaledite becomes 80. The two amount fields are not
                        // updated until edited again.
                        loanratioStr = itemValue;
                        combination_loanratio_value.setText(loanratioStr);
                        loanratioStr = calculatorconfigallbean.getDkRatio().get(position).getValue1();
                        if (StringUtil.isNotEmpty(loanratioStr)) {
                            combination_money_value.setText(String.valueOf(housevalueInt * Integer.parseInt(loanratioStr) / 10) + "万元");
                            dktotoaledite = housevalueInt * Integer.parseInt(loanratioStr) / 10;
                        }
                        break;
                    case 1:
                        // For terms, the label shows the years with the instalment count, while
                        // the field keeps only the years value.
                        gjj_loanyearsStr = itemValue;
                        accumulation_Loanratio_value.setText(gjj_loanyearsStr);
                        gjj_loanyearsStr = calculatorconfigallbean.getAjYears().get(position).getValue1();
                        break;
                    case 2:
                        sd_loanyearsStr = itemValue;
                        businessloan_Loanratio_value.setText(sd_loanyearsStr);
                        sd_loanyearsStr = calculatorconfigallbean.getAjYears().get(position).getValue1();
                        break;
                    case 3:
                        gj_accumulationStr = itemValue;
                        accumulation_commercial_value.setText(gj_accumulationStr);
                        gj_accumulationStr = gjjcommercialDataIntList.get(position);
                        break;
                    case 4:
                        sd_accumulationStr = itemValue;
                        hometotal_commercial_value.setText(sd_accumulationStr);
                        sd_accumulationStr = calculatorconfigallbean.getSyRate().get(position).getValue2();
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        }).setTitle(title).setData(dataList);

        dateDialog = builde1.create();
        dateDialog.show();
    }

    /**
     * int yearOrcommercial 3==公积金利率，4==商贷利率；position为999时表示自定义输入的利率
     */
    private void showDateDialogRate(List<String> dataList, final int yearOrcommercial, String title) {

        // Used for both rate pickers. The rate dialog can return a special custom position that
        // does not index any list.
        DataPickerRateDialogNew.Builder builde1 = new DataPickerRateDialogNew.Builder(getContext(), 1);
        builde1.setOnDataSelectedListener(new DataPickerRateDialogNew.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String itemValue, int position) {
                LogUtils.d("选中时间==", "=itemValue=>" + itemValue);
                LogUtils.d("选中时间==", "position=>" + position);
                switch (yearOrcommercial) {
                    case 3:
                        // A typed custom rate has no config entry, so it is stored as typed and
                        // shown with a percent sign added.
                        if (position == DataPickerRateDialogNew.CUSTOM_POSITION) {
                            gj_accumulationStr = itemValue;
                            accumulation_commercial_value.setText(gj_accumulationStr + "%");
                        } else {
                            // Otherwise, the raw rate comes from the parallel list at the same
                            // position, which was filled alongside the labels.
                            gj_accumulationStr = itemValue;
                            accumulation_commercial_value.setText(gj_accumulationStr);
                            gj_accumulationStr = gjjcommercialDataIntList.get(position);
                        }
                        break;
                    case 4:
                        if (position == DataPickerRateDialogNew.CUSTOM_POSITION) {
                            sd_accumulationStr = itemValue;
                            hometotal_commercial_value.setText(sd_accumulationStr + "%");
                        } else {
                            sd_accumulationStr = itemValue;
                            hometotal_commercial_value.setText(sd_accumulationStr);
                            // Commercial rates have no parallel raw list, so the raw rate is read
                            // from the config entry at the picked position.
                            sd_accumulationStr = calculatorconfigallbean.getSyRate().get(position).getValue2();
                        }
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        }).setTitle(title).setData(dataList);

        dateDialog = builde1.create();
        dateDialog.show();
    }

    /**
     * Message 1 selects house-price mode and shows the price and ratio section with its check
     * mark. Message 2 selects loan-total mode and hides them. Only totalTag and visibility change;
     * stored amounts and field texts are kept as they are.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://按房屋总价计算
                    totalTag = true;
                    combination_fjdk_layout.setVisibility(View.VISIBLE);
                    homentotal_chioce.setVisibility(View.VISIBLE);
                    loantotaltotal_chioce.setVisibility(View.GONE);
                    break;
                case 2://按贷款总价计算
                    totalTag = false;
                    combination_fjdk_layout.setVisibility(View.GONE);
                    homentotal_chioce.setVisibility(View.GONE);
                    loantotaltotal_chioce.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
