/*
 * View callbacks for an application list: one delivers the loaded list, the other a Volley error.
 */
package com.rallevel.yzg.view;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.ApplicationListBean;

import java.util.List;

public interface IApplicationView {
    void showApplicationList(List<ApplicationListBean> list);

    void showApplicationNonetwork(VolleyError error);
}
