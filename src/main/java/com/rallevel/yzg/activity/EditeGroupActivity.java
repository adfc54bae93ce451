/*
 * Edits an existing contact group passed in the intent: it shows the group's name and members,
 * lets the user toggle a member-delete mode, open the add-member screen, rename and submit, or
 * delete the whole group. Members are staged in a local SQLite table through a static DAO. setData
 * fills that table from the intent bean and rebuilds the list from it, and a
 * RefreshEditeGroupevent reruns setData. Submitting or deleting posts to the server, finishes, and
 * broadcasts RefreshMyGroupEvent. onDestroy empties the staging tables and nulls the DAO so the
 * next opening starts fresh.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.EditeGroupAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshEditeGroupevent;
import com.rallevel.yzg.bean.RefreshMyGroupEvent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

@NBSInstrumented
public class EditeGroupActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTvTitle;

    public Activity mActivity = EditeGroupActivity.this;
    ContactGroupBean userdetalbean;
    ClearableEditText et_group_name;
    public String et_group_nameStr;
    // 分组成员列表
    ListView saveggroup_listview;
    // 删除分组
    RelativeLayout edite_delet_relayout;
    List<ContactBean> grouplist;
    /**
     * Static, so whether it is non-null tells setData that the table was already filled from the
     * intent during this screen's lifetime; onDestroy resets it to null.
     */
    public static ChoiceContactBeanDAO dataHelperDao;

    TextView savegroup_del;
    TextView savegroup_add;

    boolean deletmemberTag = false;
    EditeGroupAdapter groupAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_editegroup_layout_);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        userdetalbean = (ContactGroupBean) getIntent().getSerializableExtra("ContactGroupBean");
        et_group_name = (ClearableEditText) findViewById(R.id.et_group_name);
        saveggroup_listview = (ListView) findViewById(R.id.saveggroup_listview);
        setData();
        savegroup_del = (TextView) findViewById(R.id.savegroup_del);
        savegroup_add = (TextView) findViewById(R.id.savegroup_add);
        edite_delet_relayout = (RelativeLayout) findViewById(R.id.edite_delet_relayout);

    }

    /**
     * Builds the member list from the staging table rather than straight from the intent, so
     * members added by other screens into the same table also appear.
     */
    public void setData() {
        List<ContactBean> sqlitData = new ArrayList<>();
        if (CommonUtils.isNotEmpty(userdetalbean) && CommonUtils.isNotEmpty(userdetalbean.getUserContactGroup())) {
            sqlitData = userdetalbean.getUserContactGroup();
        }
        // On the first call the DAO is null and the intent's members are inserted. On a refresh
        // call the DAO already exists, so the list is cleared and nothing is re-inserted, which
        // avoids duplicating rows already in the table.
        if (dataHelperDao != null) {
            dataHelperDao = null;
            sqlitData.clear();
        }
        // A new DAO is created on every call, so the non-null check above only works because the
        // field is static.
        creatSQL();
        LogUtils.d("sqlitData", "sqlitData====>" + sqlitData);
        for (ContactBean bean : sqlitData) {
            dataHelperDao.insert(bean);
        }
        grouplist = new ArrayList<>();
        grouplist = dataHelperDao.selectSysMeData();
        LogUtils.d("add","grouplist====>"+grouplist);
        // The adapter gets the current delete-mode flag, so a refresh keeps whichever mode the
        // user had switched to.
        groupAdapter = new EditeGroupAdapter(mActivity, grouplist, deletmemberTag);
        saveggroup_listview.setAdapter(groupAdapter);
        // The height must be recomputed after each adapter swap because the row count may have
        // changed.
        setListViewHeightBasedOnChildren(saveggroup_listview);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // The name field is prefilled only when the group has a non-empty name; otherwise it stays
        // blank and submitting is refused.
        if (CommonUtils.isNotEmpty(userdetalbean.getName())) {
            et_group_name.setText(userdetalbean.getName());
        }
        // Set while this screen is open and reset to an empty string in onDestroy.
        ContactFragment.mygroupTag="EditeGroupActivity";
    }

    @Override
    public void initListener() {
        // The title's left button and the back key both ask for confirmation before finishing, so
        // unsaved edits are not lost by one tap.
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否放弃本次编辑", false, new AlertDialogUtil.OnSureButtonClickListener() {

                    @Override
                    public void sureButtonClick() {
                        finish();
                    }
                });
            }
        });
        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {

            @Override
            public void OnRightViewonClick(View v) {

                et_group_nameStr = et_group_name.getText().toString();
                // Only zero length is rejected; a name made of spaces passes and is sent as is.
                if (et_group_nameStr.length() > 0) {
                    submitData();
                } else {
                    Toast.makeText(mActivity, "请输入组名称再提交！", Toast.LENGTH_LONG).show();
                }
            }
        });
        savegroup_del.setOnClickListener(this);
        savegroup_add.setOnClickListener(this);
        edite_delet_relayout.setOnClickListener(this);
    }

    /**
     * 获得所选着的item
     */
    private JSONArray getSelectedItem(List<ContactBean> selectList) {
        // Converts the member beans into the JSON array that the update request expects under
        // "userContactGroup".
        return ContactUtils.getAddMemberParams(selectList);
    }

    /***
     * 动态确定ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Measures every row with an unspecified spec and sums the heights plus the dividers
        // between rows, so the list can show all rows at full size. For example, 3 rows of 100px
        // with a 2px divider give 300 + 2*2 = 304.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView); // 计算子项View 的宽高
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Math.max keeps the divider count at 0 for an empty adapter instead of -1.
            params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);// listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            // The cast above needs the list's layout params to be MarginLayoutParams; otherwise it
            // throws ClassCastException.
            listView.setLayoutParams(params);
        }
    }

    /**
     * 编辑分组 请求网络 数据
     */
    public void submitData() {
        final RequestParams params = new RequestParams();
        // Sends grouplist as it stood at the last setData, including any removals made through the
        // adapter in delete mode.
        JSONArray arra = getSelectedItem(grouplist);
        params.put("name", et_group_nameStr);
        params.put("contactGroupId", userdetalbean.getContactGroupId());
        params.put("userContactGroup", arra);
        IRequest.post(mActivity, URLConstants.CANTACT_UPDATECONTACTGROUP, Object.class, params, "", false, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                LogUtils.d("requestSuccess---", "result==>" + result.toString());
                Toast.makeText(mActivity, "编辑成功！", Toast.LENGTH_LONG).show();
                // Finishing first and then posting RefreshMyGroupEvent is safe because the event
                // goes to other subscribers; onDestroy posts the same event again.
                mActivity.finish();
                EventBus.getDefault().post(new RefreshMyGroupEvent());
            }

            @Override
            public void requestError(VolleyError e) {
                Toast.makeText(mActivity, "该组名已存在，编辑失败！", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.edite_delet_relayout:// 删除分组
                AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否删除分组", false, new AlertDialogUtil.OnSureButtonClickListener() {

                    @Override
                    public void sureButtonClick() {
                        deletGroup();

                    }
                });
                break;
            case R.id.savegroup_del:
                // The mode is switched by building a new adapter with the flipped flag, not by
                // changing the existing one.
                if (deletmemberTag) {
                    deletmemberTag = false;
                    groupAdapter = new EditeGroupAdapter(mActivity, grouplist, deletmemberTag);
                    saveggroup_listview.setAdapter(groupAdapter);
                } else {
                    deletmemberTag = true;
                    groupAdapter = new EditeGroupAdapter(mActivity, grouplist, deletmemberTag);
                    saveggroup_listview.setAdapter(groupAdapter);

                }
                setListViewHeightBasedOnChildren(saveggroup_listview);
                LogUtils.d("删除之后的长度", "删除==》" + grouplist.size());
                break;
            case R.id.savegroup_add:
                // Members picked on that screen reach this list only when a RefreshEditeGroupevent
                // makes setData reread the shared table.
                CommonUtils.changeActivity(mActivity, AddUserMemberActivity.class, null);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 删除分组 请求网络 数据
     */
    public void deletGroup() {
        // Only the group id is needed to delete; on success the screen closes without a toast,
        // while a failure shows one and keeps the screen open.
        final RequestParams params = new RequestParams();
        params.put("contactGroupId", userdetalbean.getContactGroupId());
        IRequest.post(mActivity, URLConstants.CANTACT_DELETE_GROUP, Object.class, params, "", false, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                LogUtils.d("requestSuccess---", "result==>" + result.toString());
                mActivity.finish();
                EventBus.getDefault().post(new RefreshMyGroupEvent());
            }

            @Override
            public void requestError(VolleyError e) {
                Toast.makeText(mActivity, "删除失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens the DAO and creates its table; setData calls this before any insert or select.
     */
    public void creatSQL() {
        dataHelperDao = new ChoiceContactBeanDAO(mActivity);
        dataHelperDao.CreateDateBase();
    }

    /**
     * No threadMode is given, so EventBus uses its default POSTING mode and runs setData on the
     * thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(RefreshEditeGroupevent texts) {
        setData();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContactFragment.mygroupTag="";
        // Both staging tables are emptied, and the static DAO is nulled below, so the next opening
        // inserts the intent's members into an empty table.
        dataHelperDao.cleanTable();
        if(AddUserMemberActivity.dataHelperDao!=null){
            AddUserMemberActivity.dataHelperDao.cleanTable();
        }
        dataHelperDao = null;
        EventBus.getDefault().post(new RefreshMyGroupEvent());
        // Unregistering last still lets the RefreshMyGroupEvent just posted reach other
        // subscribers.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 按键事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, and the dialog decides whether finish is
        // called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "是否放弃本次编辑", false, new AlertDialogUtil.OnSureButtonClickListener() {

                @Override
                public void sureButtonClick() {
                    finish();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
