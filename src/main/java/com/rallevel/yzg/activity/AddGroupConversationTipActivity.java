/*
 * Shows an invitation to join a group conversation. The invitation is described by a
 * ConversationGroupCodeBean that toActivity passes as a serializable extra. initView wires the
 * buttons and then calls getData, which reads the bean and posts the inviter's user code to the
 * user-detail endpoint. Both request callbacks call setData. On success it fills the inviter and
 * group views and stores the inviter's name back into the bean. Without a result it shows a toast
 * and closes. The join button passes the group id, the group name and that stored name to
 * GroupConversationAddMemberUtils to add the logged-in user.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupCodeBean;
import com.rallevel.yzg.bean.UserDetailBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;
import com.rallevel.yzg.utils.URLConstants;

public class AddGroupConversationTipActivity extends BaseActivity {
    /**
     * The same key is used by toActivity to store the bean and by getData to read it back.
     */
    public static String BEAN = "bean";

    private CircleImageView icon;
    private TextView nameTv;
    private TextView idTv;
    private TextView descTv;
    private TextView departmentTv;
    private TextView addTipTv;
    private TextView groupNameTv;
    private TextView addTv;
    private ImageView imageViewGoBack;

    private ConversationGroupCodeBean groupCodeBean;
    private UserDetailBean userdetalBean;

    public static void toActivity(Context context, ConversationGroupCodeBean bean) {
        Intent intent = new Intent(context, AddGroupConversationTipActivity.class);
        intent.putExtra(BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_group_tip);
        icon = (CircleImageView) findViewById(R.id.img_icon);
        nameTv = (TextView) findViewById(R.id.name_tv);
        idTv = (TextView) findViewById(R.id.id_tv);
        descTv = (TextView) findViewById(R.id.desc_tv);
        departmentTv = (TextView) findViewById(R.id.department_tv);
        addTipTv = (TextView) findViewById(R.id.add_tip_tv);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        addTv = (TextView) findViewById(R.id.add_tv);
        imageViewGoBack = (ImageView) findViewById(R.id.imageViewGoBack);

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Before the detail request succeeds, getUserName still holds whatever the scanned
                // bean carried; setData replaces it with the fetched name.
                if (groupCodeBean != null) {
                    GroupConversationAddMemberUtils.init(groupCodeBean.getId(), groupCodeBean.getName(), null);
                    GroupConversationAddMemberUtils.addMemberByScan(AddGroupConversationTipActivity.this, BaseApplication.mLoginInfo, groupCodeBean.getUserName());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        imageViewGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Called last, so the views and listeners exist before the request's callbacks write into
        // them.
        getData();
    }

    private void getData() {
        if (getIntent().hasExtra(BEAN)) {
            groupCodeBean = (ConversationGroupCodeBean) getIntent().getSerializableExtra(BEAN);
        }
        userDetailRequest(groupCodeBean.getUserCode());
    }

    private void setData() {
        if (userdetalBean != null) {
            // This name is the one the join button later passes to addMemberByScan.
            groupCodeBean.setUserName(userdetalBean.getName());
            ImageUtils.display(userdetalBean.getUserPhoto(), icon, R.drawable.icon_headimg);
            nameTv.setText(userdetalBean.getName());
            departmentTv.setText(userdetalBean.getOrgName());
            idTv.setText("[" + userdetalBean.getCode() + "]");
            descTv.setText(userdetalBean.getJobName());
            addTipTv.setText(userdetalBean.getName() + "邀请您加入群组");
            // The group label reads as the name followed by the member count in brackets, for
            // example "Team(12)".
            groupNameTv.setText(groupCodeBean.getName() + "(" + groupCodeBean.getNum() + ")");
        } else {
            // Reached from the error callback, or when a success delivers no bean; the screen
            // closes because there is nothing to show.
            ToastUtil.showToast(this, "查询群信息失败");
            finish();
        }

    }

    /**
     * 查询用户详细信息
     */
    private void userDetailRequest(String code) {
        RequestParams paramsUserDetail = new RequestParams();
        paramsUserDetail.put("code", code);
        // The loading view is hidden in both callbacks, after setData has run.
        LoadingDialogUtils.showLoadingView();
        IRequest.post(this, URLConstants.USER_DETAIL, UserDetailBean.class, paramsUserDetail, new RequestJsonListener<UserDetailBean>() {
            @Override
            public void requestSuccess(UserDetailBean result) {
                userdetalBean = result;
                setData();
                LoadingDialogUtils.hidLoadingView();
            }

            @Override
            public void requestError(VolleyError e) {
                // userdetalBean is still null here unless an earlier request set it, so setData
                // takes its failure branch.
                setData();
                LoadingDialogUtils.hidLoadingView();
            }
        });
    }
}
