/*
 * Lets the user add one contact, passed as a serializable extra, to several of their own contact
 * groups. Groups are fetched from the server, processed and sorted by ContactUtils, and shown in
 * an expandable list. The adapter counts ticks in the static AddToMyGroupAdapter.choiceInt, and
 * each RefreshToMyGroupEvent updates the confirm button from it. Confirm sends one add request per
 * ticked, enabled group. Only after every success callback has arrived does the screen toast, post
 * refresh events and close. The activity stays registered on EventBus from initView until
 * onDestroy.
 */
package com.rallevel.yzg.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.SwipeExtListView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.AddToMyGroupAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshMyGroupEvent;
import com.rallevel.yzg.bean.RefreshToMyGroupEvent;
import com.rallevel.yzg.model.ContactListener;
import com.rallevel.yzg.model.ContactModel;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * 添加到我的分组: lists my contact groups; the contact (extra "contactDetailBean") is added to each
 * group ticked. Groups that already hold the contact are greyed by AddToMyGroupAdapter.
 */
public class AddToMyGroupActivty extends BaseActivity {
    private SwipeExtListView listview;
    private AddToMyGroupAdapter adapter;
    private List<ContactGroupBean> data = new ArrayList<ContactGroupBean>();
    private ContactBean contactBean;
    private int mPending; // 未返回的添加请求数

    @Override
    public void initView() {
        setContentView(R.layout.activity_addtomygroup_layout);
        contactBean = (ContactBean) getIntent().getSerializableExtra("contactDetailBean");
        listview = (SwipeExtListView) findViewById(R.id.addtomygroup_listview);
        listview.setGroupIndicator(null);
        // choiceInt is static, so it is zeroed before the adapter starts counting; otherwise a
        // count from an earlier visit would carry over.
        AddToMyGroupAdapter.choiceInt = 0;
        adapter = new AddToMyGroupAdapter(this, data, contactBean);
        listview.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        // Requires a logged-in user, because mLoginInfo is dereferenced directly.
        params.put("code", BaseApplication.mLoginInfo.getMemberID());
        IRequest.post(mActivity, URLConstants.CANTACT_QUERYMYGROUPS, ContactGroupBean.class, params, "", false,
                new RequestJsonListener<ContactGroupBean>() {
                    @Override
                    public void requestSuccess(List<ContactGroupBean> result) {
                        if (result != null) {
                            // Replaces the list reference. The adapter receives the new list
                            // through updateUI, and onRightClick iterates this same list.
                            data = ContactUtils.sortGroup(ContactUtils.dealCommonContact(result));
                            adapter.updateUI(data);
                        }
                        // Runs even when result is null, so the no-data view shows whenever
                        // nothing has been loaded.
                        findViewById(R.id.ll_nodata).setVisibility(CommonUtils.isNotEmpty(data) ? View.GONE : View.VISIBLE);
                    }
                });
    }

    // 勾选分组后刷新确定按钮
    @Subscribe
    public void onEventMainThread(RefreshToMyGroupEvent event) {
        // Reads the count kept by the adapter. For example, two ticks show "确定(2)" and none shows
        // a plain "确定".
        myNewAppTitle.setRightDesc(AddToMyGroupAdapter.choiceInt > 0 ? "确定(" + AddToMyGroupAdapter.choiceInt + ")" : "确定");
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * 确定: CANTACT_ADD_MENBER once for each ticked group
     */
    @Override
    protected void onRightClick() {
        // A contact without an emp id falls back to its employee id before the member parameters
        // are built.
        if (TextUtils.isEmpty(contactBean.getEmpId())) {
            contactBean.setEmpId(contactBean.getEmployeeId());
        }
        JSONArray members = ContactUtils.getAddMemberParams(Collections.singletonList(contactBean));
        // An empty array means the contact produced no usable member entry, and the dialog reports
        // that the member has no job number.
        if (members.length() == 0) {
            AlertDialogUtil.alertDialog(this, "该成员暂无工号 ，添加失败");
            return;
        }
        // mPending counts the requests still waiting for a reply, and it is bumped before each
        // request is sent.
        mPending = 0;
        ContactModel model = new ContactModel(this);
        for (ContactGroupBean group : data) {
            // Ticked groups whose choice is disabled are skipped.
            if (group.isChecked() && group.isChoiceEnable()) {
                mPending++;
                model.addMember(group.getContactGroupId(), members, new ContactListener() {
                    @Override
                    public void onAddMemberSuccess() {
                        // Only success callbacks decrement the counter, so the screen closes only
                        // after every request has succeeded. For example, three ticked groups
                        // start the count at 3, and the third success brings it to 0.
                        if (--mPending == 0) {
                            Toast.makeText(AddToMyGroupActivty.this, "添加成功", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new RefreshMyGroupEvent());
                            EventBus.getDefault().post(new RefreshContactEvent());
                            finish();
                        }
                    }
                });
            }
        }
        // A count still at 0 after the loop means no eligible group was ticked and no request was
        // sent.
        if (mPending == 0) {
            Toast.makeText(this, "请选择分组", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
