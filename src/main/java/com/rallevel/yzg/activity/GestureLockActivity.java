/*
 * Lets the user record a gesture pattern or check one against the stored pattern, kept in shared
 * preferences as comma-separated block ids. initData picks the mode: an empty stored value means
 * save mode; otherwise the ids are parsed and handed to the lock view group as the answer. In save
 * mode, the lock group's callbacks append each selected id to mSb, and a finished gesture stores
 * that text and reruns initData, which then switches to checking. In check mode, only the match
 * result is shown, and the preview group mirrors every selection in both modes.
 */
package com.rallevel.yzg.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.assistproject.wiget.gesture.GestureLockShowViewGroup;
import com.rallevel.assistproject.wiget.gesture.GestureLockViewGroup;
import com.rallevel.yzg.R;
import com.rallevel.yzg.utils.IConstants;

import java.util.ArrayList;
import java.util.List;

public class GestureLockActivity extends BaseActivity {

    private TitleView mTitle;
    private TextView mTvDescribe;
    private GestureLockShowViewGroup mGestureShowGroup;
    private GestureLockViewGroup mGestureLockGroup;
    private String  TAG = "GestureLockActivity";
    private Button mBtnShake;
    /**
     * Collects ids in save mode as "id," text, e.g. blocks 1, 2, 5 give "1,2,5,".
     */
    private StringBuffer mSb = new StringBuffer();
    private StringBuffer mOldSb = new StringBuffer();
    /**
     * Chosen in initData and read by the gesture callbacks to pick between saving and checking.
     */
    private boolean isSave = false;
    /**
     * Filled by initData from the stored string and passed to the lock group as the expected
     * pattern.
     */
    private List<Integer> mAnswerList = new ArrayList<>();
    @Override
    public void initView() {
        setContentView(R.layout.activity_gesture_lock);
        mTitle = (TitleView) findViewById(R.id.titleBar);
        mTvDescribe = (TextView) findViewById(R.id.tvDescribe);
        mGestureShowGroup = (GestureLockShowViewGroup) findViewById(R.id.gestureShow);
        mGestureLockGroup = (GestureLockViewGroup) findViewById(R.id.gestureLockGroup);
        mBtnShake = (Button) findViewById(R.id.btnShake);

    }

    /**
     * 震动动画
     */
    private void initAnim() {
        // Moves the text from x=15 to x=-15 over 50 ms and back for 3 repeats, four passes or
        // about 200 ms of shaking.
        TranslateAnimation translateAnimation = new TranslateAnimation(15,-15,0,0);
        translateAnimation.setDuration(50);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        mTvDescribe.startAnimation(translateAnimation);

    }

    @Override
    public void initData() {
        // The "" default makes a missing key count as empty, which means save mode.
        String data = SharePreferenceUtil.getStringValue(IConstants.GESTURE_DATA, "");
        if (CommonUtils.isEmpty(data)){
            isSave = true;
            mTvDescribe.setText("请绘制手势密码");
        }else{
            isSave = false;
            mTvDescribe.setText("请绘制旧的手势密码");
            // String.split drops trailing empty strings, so the stored "1,2,5," yields 1, 2 and 5
            // with no empty last item to parse.
            String[] str =  data.split(",");
            for (int i = 0 ;i < str.length ;i++){
                mAnswerList.add( Integer.parseInt(str[i].trim()));
            }
            mGestureLockGroup.setAnswer(mAnswerList);
            LogUtils.d(TAG,mOldSb.toString());
        }
    }

    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public void initListener() {

        mTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_in_act2, R.anim.activity_out_act2);
            }
        });
        mBtnShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                initAnim();
                // Clearing mSb discards ids collected toward a pending save.
                mSb.setLength(0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mGestureLockGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onUnmatchedExceedBoundary() {
                LogUtils.d(GestureLockActivity.class, "onUnmatchedExceedBoundary");
            }

            /**
             * 检测正确的回调
             */
            @Override
            public void onGestureEvent(boolean matchedVieports) {

                LogUtils.d(GestureLockActivity.class, "matched = " +matchedVieports);
                // If no block was selected, mSb is empty, the empty string is saved, and the rerun
                // of initData stays in save mode; otherwise it loads the new pattern as the answer
                // and switches to checking.
                if (isSave){
                    String str = mSb.toString();
                    saveGesture(str);
                    mSb.setLength(0);
                    initData();
                }else {
                    if (matchedVieports){
                        //TODO  下一步操作

                        Toast.makeText(GestureLockActivity.this,"正确",Toast.LENGTH_SHORT).show();
                    }else{
                        initAnim();
                        Toast.makeText(GestureLockActivity.this,"不正确",Toast.LENGTH_SHORT).show();
                    }
                }
            }


            /**
             * 获取每次画的点的Id
             * 通过该集合Id（int集合），对要显示的图形View进行轨迹、打钩等操作。
             */
            @Override
            public void onBlockSelected(int cId) {
                // Ids are recorded only while saving, but the preview group is updated in both
                // modes.
                if (isSave){
                    mSb.append(cId).append(",");
                }
                mGestureShowGroup.setSelectView(cId);
            }

            /**
             * 重置的回调
             * （重置图形View的轨迹、颜色）
             */
            @Override
            public void onReset(boolean isShowView ) {
                // Passes the lock group's flag straight to the preview group so its trail is reset
                // the same way.
                mGestureShowGroup.clearView(isShowView);
            }
        });

    }

    /**
     * 保存手势密码到本地
     */
    private void saveGesture(String str){
        SharePreferenceUtil.setStringValue(IConstants.GESTURE_DATA,str);
        Toast.makeText(this,"手势密码保存成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same transition as the title bar's left button, so both exits animate alike.
        overridePendingTransition(R.anim.activity_in_act2, R.anim.activity_out_act2);
    }
}
