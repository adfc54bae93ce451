/*
 * Three request methods post the keyword and paging values through IRequest and forward results or
 * Volley errors to ISearchContactView; the two paged searches replace null lists with empty ones.
 * searchContactIMItemClick checks its flags in a fixed order to decide what tapping a found person
 * does. It starts a chat first, then shows the person's schedule, then opens contact details
 * unless the page adds group members. On that page, the person is returned as the activity result.
 */
package com.rallevel.yzg.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.ContactDetailsActivity;
import com.rallevel.yzg.activity.ScuduleActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactSearchDeptListBean;
import com.rallevel.yzg.bean.ContactSearchListBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.ISearchContactView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索：综合搜索（人员、兼岗、部门各取前几条）、部门分页、人员分页，以及点击人员后的跳转
 */
public class SearchContactPresenter {
    /**
     * A fixed page size for department and staff paging; the combined search takes its size from
     * the caller.
     */
    private static final int PAGE_SIZE = 20;
    private Activity mActivity;
    private ISearchContactView mSearchView;

    public SearchContactPresenter(Activity activity, ISearchContactView searchView) {
        mActivity = activity;
        mSearchView = searchView;
    }

    /**
     * 综合搜索
     *
     * @param name     关键字
     * @param page     页码
     * @param pageSize 每类取的条数
     */
    public void getSearchListData(String name, String page, String pageSize) {
        // All three values go as the strings given; unlike the paged searches, no fixed page size
        // applies.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("page", page);
        params.put("pageSize", pageSize);
        IRequest.post(mActivity, URLConstants.QUERY_CONTACTLIST, ContactSearchListBean.class, params,
                new RequestJsonListener<ContactSearchListBean>() {
                    @Override
                    public void requestSuccess(ContactSearchListBean result) {
                        // The result is passed on even when null, so the view must handle that
                        // case.
                        mSearchView.getSearchlistDataSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mSearchView.getSearchlistDataErorr(error);
                    }
                });
    }

    /**
     * 部门分页搜索，每页 20 条
     */
    public void getSearchDeptListData(String name, String page) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        IRequest.post(mActivity, URLConstants.QUERY_DEPTLIST, ContactSearchDeptListBean.class, params,
                new RequestJsonListener<ContactSearchDeptListBean>() {
                    @Override
                    public void requestSuccess(List<ContactSearchDeptListBean> result) {
                        mSearchView.getDeptlistDataSuccess(result == null ? new ArrayList<ContactSearchDeptListBean>() : result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mSearchView.getDeptlistDataErorr(error);
                    }
                });
    }

    /**
     * 人员分页搜索，每页 20 条
     *
     * @param searchType 搜索类型，原样传给后台
     */
    public void getSearchEmpListData(String searchType, String name, int page) {
        RequestParams params = new RequestParams();
        params.put("searchType", searchType);
        params.put("name", name);
        // page is an int here but a String in the other searches; RequestParams stores either form
        // as given.
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        IRequest.post(mActivity, URLConstants.QUERY_EMPLIST, ContactBean.class, params,
                new RequestJsonListener<ContactBean>() {
                    @Override
                    public void requestSuccess(List<ContactBean> result) {
                        mSearchView.getEmplistDataSuccess(result == null ? new ArrayList<ContactBean>() : result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mSearchView.getEmplistDataErorr(error);
                    }
                });
    }

    /**
     * 点击搜索到的人员：直接发起单聊、查看他的日程、把人员返回给上一页，或打开人员详情
     */
    public void searchContactIMItemClick(ContactBean model, String pageType, boolean isLookOtherPeopleScudule,
                                         boolean startChat, String startChatContent) {
        // A null model does nothing.
        if (model == null) {
            return;
        }
        // Because the flags are checked in this order, startChat wins even when
        // isLookOtherPeopleScudule is also true. With both false and pageType "addGroupMember",
        // control falls to the last branch.
        if (startChat) {
            if (!TextUtils.isEmpty(startChatContent)) {
                // 带着要发送的内容进入单聊，先弹确认框
                Uri uri = Uri.parse("rong://" + mActivity.getApplicationInfo().processName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter("targetId", model.getCode())
                        .appendQueryParameter("title", model.getName() + "[" + model.getCode() + "]")
                        .appendQueryParameter("StartChatContent", startChatContent).build();
                RongYunUtil.startChatWithContent(mActivity, uri, model.getName(), model.getCode(), startChatContent);
            } else {
                // Turns on attaching user info to sent messages, then opens the private chat with
                // the person's code as target and the same bracketed title.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, model.getCode(),
                        model.getName() + "[" + model.getCode() + "]");
                // This page finishes, and then the chooser activity's static finishActivity is
                // called.
                mActivity.finish();
                ChoiceContactLookScuduleAndStartChatActivity.finishActivity();
            }
        } else if (isLookOtherPeopleScudule) {
            // 查看他人日程，本页留在栈中
            Bundle bundle = new Bundle();
            // The schedule page is keyed by employee id, not by the contact code used in the other
            // branches.
            bundle.putString("EXTRA_USER_ID", model.getEmpId());
            bundle.putString("EXTRA_TITLE", model.getName() + "的日程");
            CommonUtils.changeActivity(mActivity, ScuduleActivity.class, bundle);
        } else if (!"addGroupMember".equals(pageType)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", model.getCode());
            CommonUtils.changeActivity(mActivity, ContactDetailsActivity.class, bundle);
            mActivity.finish();
        } else {
            // 添加群成员：把选中的人员返回上一页
            Intent intent = new Intent();
            // The bean is returned under the contactBean key with RESULT_OK, and then this page
            // closes.
            intent.putExtra("contactBean", model);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }
}
