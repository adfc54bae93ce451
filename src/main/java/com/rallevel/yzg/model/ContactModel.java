/*
 * Issues the contact-directory POST requests and passes results to a ContactListener. Each method
 * builds its own RequestParams and posts through IRequest with the class to parse into. It then
 * calls one listener method from an anonymous RequestJsonListener, and the methods share no state
 * besides the Context. Calls that send the member ID read it from the static
 * BaseApplication.mLoginInfo, which must be set first.
 */
package com.rallevel.yzg.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.ContactAllDataBean;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

import org.json.JSONArray;

public class ContactModel implements IContactModel {

    private Context context;

    public ContactModel(Context context) {
        this.context = context;
    }

    /**
     * Loads the whole directory as one ContactAllDataBean and sends no parameters. The "" and
     * false arguments select the same IRequest.post overload that the department and group queries
     * use. Only success is overridden.
     */
    @Override
    public void getAllContactData(final ContactListener listener) {
        RequestParams params = new RequestParams();
        //公司的查询出来，所有人
        IRequest.post(context, URLConstants.CANTACT_ALL_MEMBER, ContactAllDataBean.class, params, "", false, new RequestJsonListener<ContactAllDataBean>() {
            @Override
            public void requestSuccess(ContactAllDataBean result) {
                listener.oncontactAllSuccess(result);
            }
        });
    }

    /**
     * Loads the member's department contacts as a ContactBean list, keyed by the member ID under
     * "code".
     */
    @Override
    public void getDepartmentContact(final ContactListener listener) {

        //部门
        RequestParams paramsDepartment = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        paramsDepartment.put("code", memIdStr);
        IRequest.post(context, URLConstants.CANTACT_MEMBER, ContactBean.class, paramsDepartment, "", false, new RequestJsonListener<ContactBean>() {
            @Override
            public void requestSuccess(List<ContactBean> result) {
                listener.onDepartmentSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onDepartmentError(error);
            }
        });
    }

    /**
     * Loads the member's contact groups. The value held in mobile is the member ID, and it is
     * logged under the ContactFragment tag before the request.
     */
    @Override
    public void getGroupContact(final ContactListener listener) {

        RequestParams params = new RequestParams();
        String mobile = BaseApplication.mLoginInfo.getMemberID();
        LogUtils.d(ContactFragment.class, "userId:" + mobile);
        params.put("code", mobile);
        IRequest.post(context, URLConstants.QUERY_BY_USER, ContactGroupBean.class, params, "", false, new RequestJsonListener<ContactGroupBean>() {
            @Override
            public void requestSuccess(List<ContactGroupBean> result) {
                listener.onGroupSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onGroupError(error);
            }
        });
    }

    /**
     * Deletes a whole group by its contactGroupId. Success calls onDeleteSuccess with no data.
     */
    @Override
    public void deleteContact(ContactGroupBean bean, final ContactListener listener) {
        RequestParams paramsf = new RequestParams();
        paramsf.put("contactGroupId", bean.getContactGroupId());
        IRequest.post(context, URLConstants.CANTACT_DELETE_GROUP, Object.class, paramsf, new RequestJsonListener<Object>(){
            @Override
            public void requestSuccess(Object result) {
                listener.onDeleteSuccess();
            }
        });
    }

    /**
     * Creates a group named groupName for the member, sending type as the string "false". The
     * created group is parsed as ContactGroupBean and passed back.
     */
    @Override
    public void addGroup(String groupName, final ContactListener listener) {
        RequestParams params3 = new RequestParams();
        String mobile = BaseApplication.mLoginInfo.getMemberID();
        params3.put("name", groupName);
        params3.put("code", mobile);
        params3.put("type", "false");
        IRequest.post(context, URLConstants.CANTACT_ADD_GROUP, ContactGroupBean.class, params3, new RequestJsonListener<ContactGroupBean>() {
            @Override
            public void requestSuccess(ContactGroupBean result) {
                listener.onAddGroupSuccess(result);
            }
        });
    }

    /**
     * Adds the members in array to group contactGroupId. The JSONArray is put into the params
     * unchanged under "userContactGroup".
     */
    @Override
    public void addMember(String contactGroupId, JSONArray array, final ContactListener listener) {
        RequestParams param = new RequestParams();
        param.put("userContactGroup", array);
        param.put("contactGroupId", contactGroupId);
        IRequest.post(context, URLConstants.CANTACT_ADD_MENBER, Object.class, param, new RequestJsonListener<Object>() {
            @Override
            public void requestSuccess(Object result) {
                listener.onAddMemberSuccess();
            }
        });
    }

    /**
     * Searches contacts by name one page at a time, with a fixed page size of 10. This call passes
     * null where the other list queries pass an empty string.
     */
    @Override
    public void searchContact(String searchKey, int page, final ContactListener listener) {

        RequestParams paramss = new RequestParams();
        paramss.put("name", searchKey);
        paramss.put("page", page);
        paramss.put("pageSize", 10);
        IRequest.post(context, URLConstants.CANTACT_SEARCH, ContactBean.class, paramss, null, false, new RequestJsonListener<ContactBean>() {
            @Override
            public void requestSuccess(List<ContactBean> result) {
                listener.onSearchSuccess(result);
            }
        });
    }

    /**
     * Removes group members by userContactIds, a single string sent unchanged. Success shares
     * onDeleteSuccess with deleteContact.
     */
    @Override
    public void deletmember(String userContactIds, final ContactListener listener) {
        RequestParams params2 = new RequestParams();
        params2.put("userContactIds", userContactIds);
        IRequest.post(context, URLConstants.CANTACT_DELETE_GROUP_USERS, Object.class, params2, new RequestJsonListener<Object>(){
            @Override
            public void requestSuccess(Object result) {
                listener.onDeleteSuccess();
            }
        });
    }
}
