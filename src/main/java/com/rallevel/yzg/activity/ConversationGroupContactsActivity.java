/*
 * Lists a group's members in pages and serves three modes chosen by intent extras: removing
 * members, picking one member to return to the caller, or opening a member's detail screen.
 * initData reads the extras and the group id, then getData(false) loads page 1. The scroll
 * listener calls getData(true) for the next page when the list bottom is reached, guarded by
 * isLoading and hadMore. In removal mode, a tap toggles the checked flag on the adapter's bean,
 * and setSureButtonAndChoiceListStatus mirrors the checked set on the confirm button and the
 * horizontal strip. The confirm dialog then leads to deleteContacts, which posts the checked codes
 * and reloads from page 1.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.wiget.CommonDialog;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ConversationGroupChoiceContactsAdapter;
import com.rallevel.yzg.adapter.ConversationGroupContactsAdapter;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;
import com.rallevel.yzg.bean.RefreshMessageFragmentUIEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class name is : ConversationGroupContactsActivity
 * The function is : 群成员界面
 */
@NBSInstrumented
public class ConversationGroupContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * 群ID
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /**
     * 是否是删除联系人状态
     */
    public static final String EXTRA_DELETE_GROUP_CONTACTS = "extra_delete_group_contacts";
    /**
     * 是否是是选择群成员@人，如果没有传此值，则直接跳转到个人详情
     */
    public static final String EXTRA_CHOICE_GROUP_CONTACTS = "extra_choice_group_contacts";
    /**
     * 返回选择的是哪个群成员
     */
    public static final String EXTRA_RETRUN_CHOICE_GROUP_CONTACTS = "extra_return_choice_group_contacts";

    /**
     * The checked flags live on the beans in this adapter's list; getChoicedContacts scans that
     * list rather than keeping a separate selection.
     */
    private ConversationGroupContactsAdapter mAdapter;//群成员ListView的适配器
    private ListView mListView;//群人的ListView

    private LinearLayout mLLChoiceContacts;//移除时选择的联系人的布局
    private Button mBTSure;//确定按钮
    private RecyclerView mRecyclerView;//选择中的联系人的列表
    private ConversationGroupChoiceContactsAdapter mChoiceContactsAdapter;//选择中的联系人列表的适配器
    private String mGroupId;/**群ID*/

    //移除字段----------------------
    private boolean mDeleteGroupContacts = false;//是否是移除群成员
    private boolean mChoiceGroupContacts = false;//是否是选择群成员@人，如果没有传此值，则直接跳转到个人详情

    //分页字段------------------------------
    private final int PAGESIZE = 20;// 分页的条数
    /**
     * Next page to request: reset to 1 on a fresh load and advanced only when a full page arrives.
     */
    private int page = 1;   // 加载的页数
    /**
     * Set before each members request and cleared in both callbacks, so onScroll cannot start a
     * second request while one is pending.
     */
    private boolean isLoading = false;// 是否正在加载
    /**
     * True only when the last response held exactly PAGESIZE items. It starts false, so no paging
     * happens before the first load answers.
     */
    private boolean hadMore = false;// 是否有更多数据
    /**
     * 初始化View
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation_group_contacts);
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new ConversationGroupContactsAdapter(this);
        mListView.setAdapter(mAdapter);
        mLLChoiceContacts = (LinearLayout) findViewById(R.id.ll_choice_contacts);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mChoiceContactsAdapter = new ConversationGroupChoiceContactsAdapter(this, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal layout lets the checked members scroll sideways in one row above the confirm
        // button.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mChoiceContactsAdapter);
        mBTSure = (Button) findViewById(R.id.bt_sure);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(this);
        mBTSure.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires whenever the last row is visible, for example first 12 plus 8 visible
                // equals a total of 20. onScroll runs repeatedly while scrolling, so isLoading is
                // what keeps a pending request from being doubled, and totalItemCount > 0 skips
                // the empty list.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (totalItemCount > 0)) {
                    // 判断是否有更多数据
                    if (hadMore && (!isLoading)) {
                        getData(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * ListView的点击事件，当点击一个Item时，跳转到详情,如果是删除群联系人状态时，点击会直接选中和取消选中
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position is used directly as an index into the adapter's list, one row per bean.
        ConversationGroupChatContactBean bean = mAdapter.getList().get(position);
        //删除联系人状态
        if(mDeleteGroupContacts && bean.getCode() != null && BaseApplication.mLoginInfo.getCode().equals(bean.getCode())){
            Toast.makeText(this, "不能删除自己", Toast.LENGTH_SHORT).show();
        }else if(mDeleteGroupContacts){
            bean.setChecked(!bean.isChecked());
            mAdapter.notifyDataSetChanged();
            setSureButtonAndChoiceListStatus();
        }else if(mChoiceGroupContacts){
            // Choice mode returns the tapped member as a one-element list under
            // EXTRA_RETRUN_CHOICE_GROUP_CONTACTS with RESULT_OK, then closes.
            if(bean.getCode().equals(BaseApplication.mLoginInfo.getCode())){
                Toast.makeText(this, "不能@自己", Toast.LENGTH_SHORT).show();
                // The trace exit is called before the early return so that every enter is paired
                // with an exit.
                NBSEventTraceEngine.onItemClickExit();
                return;
            }
            Intent intent = new Intent();
            ArrayList<ConversationGroupChatContactBean> returnList = new ArrayList<>();
            returnList.add(bean);
            intent.putParcelableArrayListExtra(EXTRA_RETRUN_CHOICE_GROUP_CONTACTS,returnList);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else {
            Intent intent = new Intent(this,ContactDetailsActivity.class);
            intent.putExtra("code",bean.getCode());
            intent.putExtra("needfinish",true);
            startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Button的点击事件
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.bt_sure://确定按钮
                // The dialog opens only in removal mode with at least one checked member;
                // otherwise the tap does nothing.
                if(mDeleteGroupContacts && getChoicedContacts().size() > 0)
                showDeleteCotactsDialog();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both flags stay false when their extras are missing, which falls through to the
        // detail-screen mode on tap.
        if(intent.hasExtra(EXTRA_DELETE_GROUP_CONTACTS)){
            mDeleteGroupContacts= intent.getBooleanExtra(EXTRA_DELETE_GROUP_CONTACTS,false);
        }
        if(intent.hasExtra(EXTRA_CHOICE_GROUP_CONTACTS)){
            mChoiceGroupContacts = intent.getBooleanExtra(EXTRA_CHOICE_GROUP_CONTACTS,false);
        }
        // The adapter learns the mode before any data loads, so the first page is drawn in the
        // right mode.
        mAdapter.setDeleteGroupContacts(mDeleteGroupContacts);
        mLLChoiceContacts.setVisibility(mDeleteGroupContacts ? View.VISIBLE : View.GONE);
        // Without a group id, a toast is shown and finish() schedules the close.
        if(intent.hasExtra(EXTRA_GROUP_ID)){
            mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        }else{
            Toast.makeText(this, "数据未传递过来", Toast.LENGTH_SHORT).show();
            finish();
        }

        getData(false);
    }

    //-------------------------删除联系人逻辑--------------------------------------
    /**
     *  设置确定按钮和选择中列表的状态
     */
    private void setSureButtonAndChoiceListStatus(){
        // With three checked members, the button gets a red background, red text and "(3)" after
        // its label. With none, it turns grey with the plain label. The strip is refreshed with
        // the same list.
        List<ConversationGroupChatContactBean> choiceList = getChoicedContacts();
        mBTSure.setBackgroundResource(choiceList.size() > 0 ? R.drawable.button_red_line_bg : R.drawable.button_gravy_line_bg);
        mBTSure.setTextColor(choiceList.size() > 0 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.gray_text3));
        mBTSure.setText(choiceList.size() > 0 ? "确定(" + choiceList.size() + ")" : "确定");

        mChoiceContactsAdapter.notifyDataChange(choiceList);
    }

    /**
     * 获取所有已经被选择的联系人
     * @return 已经被选择的联系人的List
     */
    private ArrayList<ConversationGroupChatContactBean> getChoicedContacts(){

        ArrayList<ConversationGroupChatContactBean> choiceList = new ArrayList<>();
        // Only pages already loaded are scanned, which is also the only place a member can be
        // checked.
        List<ConversationGroupChatContactBean> beanList = mAdapter.getList();
        for(ConversationGroupChatContactBean contactBean : beanList){
            if(contactBean.isChecked()) choiceList.add(contactBean);
        }
        return choiceList;
    }

    private void showDeleteCotactsDialog(){
        final CommonDialog commonDialog = new CommonDialog();
        // The first listener passed to show runs the removal and then dismisses; the second only
        // dismisses.
        commonDialog.init(this, "", "确定移除这些联系人吗?", "取消", "确定", false);
        commonDialog.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                deleteContacts();
                commonDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                commonDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    //---------------------------------------------------请求数据-----------------------------------------------------

    /**
     * 删除群成员
     */
    private void deleteContacts(){
        // Builds one {"code": ...} object per checked member, so two members give
        // [{"code":"a"},{"code":"b"}], sent as reluser.
        JSONArray jsonArray = new JSONArray();
        try {
            List<ConversationGroupChatContactBean> beanList = getChoicedContacts();
            for(int i = 0 ; i < beanList.size() ; i++){
                ConversationGroupChatContactBean contactBean = beanList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code",contactBean.getCode());
                jsonArray.put(jsonObject);
                if(i < beanList.size() - 1){
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //获取请求参数
        RequestParams params = new RequestParams();
        params.put("groupId",String.valueOf(mGroupId));
        params.put("reluser",jsonArray);

        // 发送请求
        IRequest.post(this, URLConstants.DELETE_GROUP_CONTACTS, String.class, params, true,
                new RequestJsonListener<String>() {
                    @Override
                    public void requestSuccess(String result) {
                        // 刷新会话页面
                        ConversationGroupMessageActivity.needRefresh = true;
                        MyGroupConversationActivity.needRefresh = true;
                        //刷新融信的会话列表
                        EventBus.getDefault().post(new RefreshMessageFragmentUIEvent());
                        //重新加载群成员
                        getData(false);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Toast.makeText(ConversationGroupContactsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取数据
     */
    private void getData(final boolean loadMore) {

        //获取请求参数
        RequestParams params = new RequestParams();
        params.put("groupId",mGroupId);
        // A fresh load restarts at page 1; a load-more request uses the page advanced by the
        // previous successful response.
        if (!loadMore)
            page = 1;
        params.put("page", page);
        params.put("pageSize", PAGESIZE);

        //发送请求
        isLoading = true;
        IRequest.post(this, URLConstants.GET_GROUP_MEMBERSLIST, ConversationGroupChatContactBean.class, params, true,
                new RequestJsonListener<ConversationGroupChatContactBean>() {
                    @Override
                    public void requestSuccess(List<ConversationGroupChatContactBean> result) {
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        // A response of 20 items sets hadMore and moves page to 2; 7 items clears
                        // hadMore and leaves page unchanged.
                        if (result.size() < PAGESIZE) {
                            hadMore = false;
                        } else {
                            hadMore = true;
                            page++;
                        }

                        // Load-more appends to the rows already shown; a fresh load replaces them,
                        // dropping earlier pages.
                        if (loadMore) {
                            mAdapter.addList(result);
                        } else {
                            mAdapter.setList(result);
                        }
                        // Keeps the confirm button and selected-members strip in step with the
                        // checked flags after the list changes.
                        setSureButtonAndChoiceListStatus();
                        isLoading = false;
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // On failure only isLoading is cleared. page and hadMore keep their
                        // values, so the next scroll to the bottom asks for the same page again.
                        isLoading = false;
                        Toast.makeText(ConversationGroupContactsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 生成删除成员的通知消息
     */
    private void sendDeleteContactsMessage(String message,String targetId){
        InformationNotificationMessage.obtain(message);
    }
}
