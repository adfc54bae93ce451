/*
 * Lets a logged-in user change their password using three input fields: the old password, the new
 * password, and the new password again. Text watchers track which fields are non-empty and switch
 * the submit button between an enabled and a greyed-out state. On submit, the entries are trimmed
 * and validated by checkData, then changePwdRequest posts them with the user's mobile number as
 * the employee code. The JSON reply is parsed into a DataBean, and a dialog reports the result.
 * The title bar's left view and the back key both close the screen with the same transition
 * animation.
 */
package com.rallevel.yzg.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.EditextverifyUtil;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.net.DataBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

/**
 * initListener dereferences every view that initView looks up, so initView must run before it or
 * those calls hit null fields.
 */
public class ChangePwdActivity extends BaseActivity {

    private final static String TAG = "ChangePwdActivity";

    private TitleView mTitle;
    private Button mBtnSubmit;
    private ClearableEditText mCetOldPwd;
    private ClearableEditText mCetNewPwdOnce;
    private ClearableEditText mCetNewPwdSec;
    /**
     * These hold the trimmed field texts. They are filled only when submit is clicked, then read
     * by checkData and changePwdRequest.
     */
    private String mOldPwd;
    private String mNewPwdOnce;
    private String mNewPwdSec;

    /**
     * Each flag is true while its field has any untrimmed text. A field holding only spaces sets
     * its flag and can enable the button, but checkData rejects it after trimming.
     */
    private boolean mFlagOldPwd;
    private boolean mFlagNewPwdOnce;
    private boolean mFlagNewPwdSec;

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_change_pwd);
        mTitle = (TitleView) findViewById(R.id.titleBar);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        mCetOldPwd = (ClearableEditText) findViewById(R.id.cetOldPwd);
        mCetNewPwdOnce = (ClearableEditText) findViewById(R.id.cetNewPwdOnce);
        mCetNewPwdSec = (ClearableEditText) findViewById(R.id.cetNewPwdSec);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                // The transition is applied right after finish so the exit uses the same animation
                // pair as onBackPressed.
                finish();
                overridePendingTransition(R.anim.activity_in_act2, R.anim.activity_out_act2);
            }
        });
        // mListener is a field initialised at construction, so it is already non-null here.
        mBtnSubmit.setOnClickListener(mListener);

        mCetOldPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's whole current text, not only the changed part, so the flag
                // always reflects the full content.
                if (CommonUtils.isEmpty(s.toString())) {
                    mFlagOldPwd = false;
                } else {
                    mFlagOldPwd = true;
                }

                // The button is enabled only when all three flags are true. For example, with the
                // old and first new fields filled and the second empty, it stays grey.
                if (!mFlagOldPwd || !mFlagNewPwdOnce || !mFlagNewPwdSec) {
                    changeBtnStatus(false);
                } else {
                    changeBtnStatus(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCetNewPwdOnce.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (CommonUtils.isEmpty(s.toString())) {
                    mFlagNewPwdOnce = false;
                } else {
                    mFlagNewPwdOnce = true;
                }

                if (!mFlagOldPwd || !mFlagNewPwdOnce || !mFlagNewPwdSec) {
                    changeBtnStatus(false);
                } else {
                    changeBtnStatus(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCetNewPwdSec.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (CommonUtils.isEmpty(s.toString())) {
                    mFlagNewPwdSec = false;
                } else {
                    mFlagNewPwdSec = true;
                }

                if (!mFlagOldPwd || !mFlagNewPwdOnce || !mFlagNewPwdSec) {
                    changeBtnStatus(false);
                } else {
                    changeBtnStatus(true);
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

    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This re-applies the enabled style when all three fields have text; otherwise it
            // changes nothing.
            if (mFlagOldPwd && mFlagNewPwdOnce && mFlagNewPwdSec) {
                changeBtnStatus(true);
            }

            switch (v.getId()) {
                case R.id.btnSubmit:
                    // Trimming here means that an entry of "  abc1234 " is validated and sent as
                    // "abc1234".
                    mOldPwd = mCetOldPwd.getText().toString().trim();
                    mNewPwdOnce = mCetNewPwdOnce.getText().toString().trim();
                    mNewPwdSec = mCetNewPwdSec.getText().toString().trim();
                    if (checkData())
                        changePwdRequest();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The checks run in order and only the first failure is shown, as a toast for an empty field
     * or a dialog otherwise. The method returns true only when all checks pass. For example,
     * "abc1234!" and "abc1234?" can both pass checkPasswd, yet they still fail the final equality
     * check.
     */
    private boolean checkData() {
        if (CommonUtils.isEmpty(mOldPwd)) {
            Toast.makeText(ChangePwdActivity.this, "输入不能为空，请重新输入", Toast.LENGTH_SHORT)
                    .show();
        } else if (CommonUtils.isEmpty(mNewPwdOnce)) {
            Toast.makeText(ChangePwdActivity.this, "输入不能为空，请重新输入", Toast.LENGTH_SHORT)
                    .show();
        } else if (CommonUtils.isEmpty(mNewPwdSec)) {
            Toast.makeText(ChangePwdActivity.this, "输入不能为空，请重新输入", Toast.LENGTH_SHORT)
                    .show();
        } else if (!EditextverifyUtil.checkPasswd(mNewPwdOnce)) {
            AlertDialogUtil.alertDialog(this, "请输入7-16位新密码，字母数字符号组合");
        } else if (!EditextverifyUtil.checkPasswd(mNewPwdSec)) {
            AlertDialogUtil.alertDialog(this, "请输入7-16位新密码，字母数字符号组合");
        } else if (!mNewPwdOnce.equals(mNewPwdSec)) {
            AlertDialogUtil.alertDialog(this, "两次输入的新密码不一致");
        } else {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void changeBtnStatus(boolean flag) {
        // The drawable is picked by flag, and setClickable(false) keeps clicks from reaching
        // mListener while the button is grey.
        mBtnSubmit.setBackground(getResources().getDrawable(
                flag ? R.drawable.selector_btn_red : R.drawable.shape_btn_bg_grey));
        mBtnSubmit.setClickable(flag);
    }

    /**
     * The new password is taken from the second entry, which checkData has already required to
     * equal the first.
     */
    private void changePwdRequest() {
        RequestParams requestParas = new RequestParams();
        requestParas.put("empCode", BaseApplication.mLoginInfo.getMobile());
        requestParas.put("oldPassword", mOldPwd);
        requestParas.put("password", mNewPwdSec);
        IRequest.post(this, URLConstants.USER_PWD_CHANGE, requestParas, new RequestListener() {

            @Override
            public void requestSuccess(String result) {
                // An empty reply shows nothing, so the user gets no feedback in that case.
                if (!CommonUtils.isEmpty(result)) {
                    DataBean dataBean = JsonTool.getObject(result.toString(), DataBean.class);
                    // Code "0001" selects the success dialog, called with true. Any other code
                    // passes false and shows the server message, or the fixed mismatch text if
                    // that message is empty.
                    if (dataBean.getCode().equals("0001")) {
                        AlertDialogUtil.alertDialogWithClick(ChangePwdActivity.this, "新密码设置成功！请牢记您设置的密码", true);
                    } else {
                        if (CommonUtils.isNotEmpty(dataBean.getMessage())) {
                            AlertDialogUtil.alertDialogWithClick(ChangePwdActivity.this,
                                    dataBean.getMessage().toString(), false);
                        } else {
                            AlertDialogUtil.alertDialogWithClick(ChangePwdActivity.this,
                                    "密码与用户名不匹配，如果忘记密码请点击手机验证码登录重置", false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after the superclass handles the back press, so closing this way
        // uses the same animation as the title bar's left view.
        overridePendingTransition(R.anim.activity_in_act2, R.anim.activity_out_act2);
    }
}
