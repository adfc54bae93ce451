/*
 * Shows the login screen. It animates the logo in, then fades and slides the input block in,
 * checks the typed user name and password, and posts them to the login URL. On an accepted reply
 * it saves the returned login data and opens MainActivity. A shared Handler is the hub:
 * initAnimation queues message 1 for the second animation, the request callback sets loginInfoBean
 * and then queues message 2, and message 2 stores that bean and switches screens. The text watcher
 * and onClick both write userNameEdtStr and passwordEdtStr, and the last write before message 2
 * decides which name is stored.
 */
package com.rallevel.yzg.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.LoginInfoBean;
import com.rallevel.yzg.net.DataBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

/**
 * 登录
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    ImageView logoImg;
    LinearLayout loginEdtLay;
    ClearableEditText userNameEdt, passwordEdt;
    Button loginSubmitBt;

    /**
     * animation_alpha is reused: initAnimation creates it for the logo, and message 1 replaces it
     * with a new instance for the input block.
     */
    private Animation animation_translate, animation_alpha, animation_translate2;
    private AnimationSet animationSet, animationSet1;
    String userNameEdtStr, passwordEdtStr;
    /**
     * Set by the request callback just before message 2 is sent; it stays null if the reply data
     * cannot be parsed, and then message 2 shows the failure dialog.
     */
    LoginInfoBean loginInfoBean;

    public String loginsucessData;


    /**
     * Recolours the submit button on every edit of either field: the red selector when at least
     * one field has text, the grey shape only when both are empty. For example, a name with an
     * empty password still gives the red button.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Reads the text untrimmed; onClick later overwrites these fields with trimmed values.
            userNameEdtStr = userNameEdt.getText().toString();
            passwordEdtStr = passwordEdt.getText().toString();
            if (userNameEdtStr.length() > 0 || passwordEdtStr.length() > 0) {
                loginSubmitBt.setBackgroundResource(R.drawable.selector_btn_red);
            } else {
                loginSubmitBt.setBackgroundResource(R.drawable.shape_btn_bg_grey);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };


    @Override
    public void initView() {
        // The layout must be set before initFindView looks up views and before initAnimation reads
        // the logo position.
        setContentView(R.layout.activity_login_layout);
        initFindView();
        initAnimation();
        // A non-empty value under IM_ONLYONE makes the screen first show the signed-in-elsewhere
        // dialog. The key is cleared right after, so the dialog appears once per stored value.
        String im_onlyone = SharePreferenceUtil.getStringValue(SharePreferenceUtil.IM_ONLYONE, "");
        if (CommonUtils.isNotEmpty(im_onlyone) && im_onlyone.length() > 0) {
            AlertDialogUtil.alertDialog(this, "用户账户在其他设备登录,请重新登录！");
        }
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.IM_ONLYONE);

    }

    @SuppressLint("ResourceAsColor")
    public void initFindView() {

        logoImg = (ImageView) findViewById(R.id.logo_img);
        loginEdtLay = (LinearLayout) findViewById(R.id.login_edt_linearlay);

        userNameEdt = (ClearableEditText) findViewById(R.id.login_usernameedt);
        passwordEdt = (ClearableEditText) findViewById(R.id.login_passwordedt);
        loginSubmitBt = (Button) findViewById(R.id.login_submitbt);
        loginSubmitBt.setOnClickListener(this);

        // Prefills the last saved user name. The watcher is attached only after setText, so this
        // prefill does not trigger it and the button keeps its layout background until the user
        // edits.
        userNameEdtStr = SharePreferenceUtil.getStringValue(SharePreferenceUtil.HISTORY_USERNAME, "");
        userNameEdt.setText(userNameEdtStr);

        userNameEdt.addTextChangedListener(textWatcher);
        passwordEdt.addTextChangedListener(textWatcher);

    }

    public void initAnimation() {
        // The logo's current x and y are used as the translation values. The y travel starts at
        // 136 + y and ends at y, so with y = 0 the logo slides up 136 pixels into place over 1000
        // ms while fading in.
        float imgWidth = logoImg.getX();
        float imgHeigh = logoImg.getY();
        animation_translate = new TranslateAnimation(imgWidth, imgWidth, 136F
                + imgHeigh, imgHeigh);
        animation_translate.setRepeatCount(0);
        animation_translate.setDuration(1000L);
        // true makes both child animations share the set's interpolator.
        animationSet = new AnimationSet(true);

        animation_alpha = new AlphaAnimation(0, 1);
        animation_alpha.setRepeatCount(0);
        animation_alpha.setDuration(1000L);

        animationSet.addAnimation(animation_translate);
        animationSet.addAnimation(animation_alpha);
        logoImg.setVisibility(View.VISIBLE);
        logoImg.startAnimation(animationSet);
        // Message 1 arrives after 800 ms, so the input block starts animating while the 1000 ms
        // logo animation still has 200 ms left.
        handler.sendEmptyMessageDelayed(1, 800);
    }

    /**
     * Handler() with no looper argument binds to the thread that creates the activity, so
     * handleMessage runs on the UI thread even when the network callback sends the message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Goes straight to MainActivity and closes the login screen.
                case 0:
                    CommonUtils.changeActivity(LoginActivity.this, MainActivity.class, null);
                    LoginActivity.this.finish();
                    break;
                case 1:
                    // Makes the input block visible, then plays a 1000 ms fade-in combined with a
                    // 50-pixel upward slide, from 50 to 0.
                    loginEdtLay.setVisibility(View.VISIBLE);
                    animation_alpha = new AlphaAnimation(0, 1);
                    animation_alpha.setRepeatCount(0);
                    animation_alpha.setDuration(1000L);
                    animation_translate2 = new TranslateAnimation(0F, 0F, 50F, 0F);
                    animation_translate2.setRepeatCount(0);
                    animation_translate2.setDuration(1000L);

                    animationSet1 = new AnimationSet(true);
                    animationSet1.addAnimation(animation_translate2);
                    animationSet1.addAnimation(animation_alpha);
                    loginEdtLay.startAnimation(animationSet1);

                    break;
                case 2:
                    if (CommonUtils.isNotEmpty(loginInfoBean)) {
                        // Member ID and code are both overwritten with the name the user typed,
                        // replacing whatever the reply carried, before the bean is stored.
                        loginInfoBean.setMemberID(userNameEdtStr);
                        loginInfoBean.setCode(userNameEdtStr);
                        // Stores the bean, its token and the user name for the next prefill. It
                        // also publishes the bean as BaseApplication.mLoginInfo, which the search
                        // screen reads as the signed-in user.
                        SharePreferenceUtil.setObjectValue(SharePreferenceUtil.login_INFO, loginInfoBean);
                        SharePreferenceUtil.setStringValue(SharePreferenceUtil.login_TOKEN, loginInfoBean.getToken());
                        SharePreferenceUtil.setStringValue(SharePreferenceUtil.HISTORY_USERNAME, userNameEdtStr);
                        BaseApplication.mLoginInfo = loginInfoBean;
                        // 成功登录 切换activity
                        CommonUtils.changeActivity(LoginActivity.this, MainActivity.class, null);
                        // finish removes the login screen, so Back from MainActivity does not
                        // return to it.
                        LoginActivity.this.finish();
                    } else {
                        AlertDialogUtil.alertDialog(LoginActivity.this, "登录失败");
                    }
                    break;
            }
        }

        ;
    };


    public void getData(final String usename, String password) {
        //判断用户名啊密码格式  然后  成功则 handler登录成功
        if (!CommonUtils.isNotEmpty(usename)) {
            Toast.makeText(this.getApplication(), R.string.login_username_please,
                    Toast.LENGTH_SHORT).show();
        } else if (password.length() == 0) {
            Toast.makeText(this.getApplication(), R.string.login_username_nullpassword,
                    Toast.LENGTH_SHORT).show();
        } else if (password.length() < 7 || password.length() > 20) {
            AlertDialogUtil.alertDialog(this, getResources().getString(R.string.login_loginerror_info));
        } else {


            RequestParams params = new RequestParams();
            params.put("userName", usename);
            params.put("password", password);

            // The post is asynchronous; the listener runs later, on reply or error.
            IRequest.post(LoginActivity.this, URLConstants.LOGIN, params, new RequestListener() {

                @Override
                public void requestSuccess(String jsonString) {
                    DataBean dataBean = JsonTool.getObject(jsonString, DataBean.class);
                    if (CommonUtils.isNotEmpty(dataBean)) {
                        // Only "0001" parses the data and leads to message 2. "0003" shows the
                        // server's message, "0002" and "0005" only log, and any other code or an
                        // unparsable reply does nothing visible.
                        if ("0001".equals(dataBean.getCode())) {
                            loginInfoBean = JsonTool.getObject(dataBean.getData(), LoginInfoBean.class);
                            handler.sendEmptyMessage(2);
                        }
                        if ("0002".equals(dataBean.getCode())) {
                            LogUtils.d(IRequest.class, "警告");
                        }
                        if ("0003".equals(dataBean.getCode())) {
                            AlertDialogUtil.alertDialog(LoginActivity.this, dataBean.getMessage());
                        }
                        if ("0005".equals(dataBean.getCode())) {
                            LogUtils.d(IRequest.class, "非法请求，签名失败！");
                        }
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    // Any request error shows the timeout dialog, then still runs the listener's
                    // default error handling.
                    AlertDialogUtil.alertDialog(LoginActivity.this, "服务器超时，请稍后重试！");
                    super.requestError(error);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the switch, so each click is recorded as one
        // event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.login_submitbt:
                // Trimmed values are validated and kept in the fields, so message 2 stores the
                // trimmed name.
                userNameEdtStr = userNameEdt.getText().toString().trim();
                passwordEdtStr = passwordEdt.getText().toString().trim();
                getData(userNameEdtStr, passwordEdtStr);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


}
