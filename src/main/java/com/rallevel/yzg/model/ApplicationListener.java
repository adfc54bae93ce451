/*
 * Callback base class for application-list requests. Every method has an empty default body, so a
 * caller overrides only the success or error events it handles.
 */
package com.rallevel.yzg.model;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;

import java.util.List;

public abstract class ApplicationListener {
    public void onGetMyAppSuccess(List<ApplicationListBean> result){}
    public void onGetMyAppError(VolleyError error){}
    public void onGetAppSuccess(List<ApplicationBean> datas){}
    public void onGetAppError(VolleyError error){}
    public void onChangeStatusSuccess(){}
}
