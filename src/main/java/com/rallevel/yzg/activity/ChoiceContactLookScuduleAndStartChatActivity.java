/*
 * Hosts a ContactFragment inside this activity and reads two extras into public fields that mark
 * whether a chat should be started and which message it should carry. Those extras also choose the
 * title text. A static reference to the latest instance lets finishActivity close the screen from
 * other code.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.fragment.ContactFragment;

/**
 *  通讯录列表
 *  1、用来做通讯录列表显示
 *  2、还有跳转聊天界面（这里需要一个标识）
 *
 */
public class ChoiceContactLookScuduleAndStartChatActivity extends BaseActivity{
    /**外面调用标识*/
    public static  final String EXTRA_START_CHAT = "extra_start_chat";
    /**外面调用标识传递的信息*/
    public static  final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
    /**标题栏*/
    private TitleView mTitleView;
    /**大管家聊天标记：表示要跳转到聊天界面（true的时候有用）*/
    public boolean mStartChat = false;
    /**跳转到聊天界面的时候需要显示的消息（true的时候有用）*/
    public String mStartChatContent = "";
    /**
     * This holds the most recent instance so finishActivity can close it from elsewhere. It stays
     * referenced until finishActivity or onDestroy clears it.
     */
    private static ChoiceContactLookScuduleAndStartChatActivity instance;



    @Override
    public void initView() {
        setContentView(R.layout.activity_choice_contact_lookscudule);
        mTitleView = (TitleView)findViewById(R.id.myNewAppTitle);
        //创建一个FragmentManager对象
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ContactFragment contactFragment = new ContactFragment();
        // The fragment is added under the tag "tcontactFragment" in the fragmentContent container.
        fragmentTransaction.add(R.id.fragmentContent, contactFragment, "tcontactFragment");
        fragmentTransaction.show(contactFragment);
        // commit our transactions
        fragmentTransaction.commitAllowingStateLoss();
        // The reference is set here and cleared by finishActivity or by onDestroy.
        instance = this;
    }

    @Override
    public void initListener() {
        mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        //接受到外面传递进来的聊天标记
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_START_CHAT)){
            mStartChat = intent.getBooleanExtra(EXTRA_START_CHAT, false);
        }
        //接受到外面传递进来的聊天是要显示的消息
        if(intent.hasExtra(EXTRA_START_CHAT_CONTENT)){
            mStartChatContent = intent.getStringExtra(EXTRA_START_CHAT_CONTENT);
        }
        //设置标题栏文字
        if(mStartChat){
            mTitleView.setmCenterDesc(getResources().getString(R.string.message_choice_contact));
        }
        if(!TextUtils.isEmpty(mStartChatContent)){
            // This runs after the mStartChat check, so a non-empty message overrides the
            // choose-contact title with the contact title.
            mTitleView.setmCenterDesc(getString(R.string.contact));
        }
    }
    
    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points to this instance, so destroying an
        // older instance does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Does nothing when no instance is held. Otherwise it finishes that instance and drops the
     * reference at once.
     */
    public static void finishActivity(){
        if(instance !=null) {
            instance.finish();
            instance=null;
        }
    }
}
