/*
 * View callbacks for contact search, paired as success and Volley error for the search list, the
 * department list and the employee list, plus showSearchContact for a plain contact list.
 */
package com.rallevel.yzg.view;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactSearchDeptListBean;
import com.rallevel.yzg.bean.ContactSearchListBean;

import java.util.List;

public interface ISearchContactView {
    void showSearchContact(List<ContactBean> list);
    void getSearchlistDataSuccess(ContactSearchListBean result);
    void getSearchlistDataErorr(VolleyError error);
    void getDeptlistDataSuccess(List<ContactSearchDeptListBean> list);
    void getDeptlistDataErorr(VolleyError error);
    void getEmplistDataSuccess(List<ContactBean> result);
    void getEmplistDataErorr(VolleyError error);
}
