/*
 * Groups a list of ApplicationBean entries under a serviceClass and a className, with a visibility
 * flag that starts true.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Class: ApplicationListBean
 * Description:应用分类实体类
 */

public class ApplicationListBean implements Serializable{

    private List<ApplicationBean> appInfo;
    private String serviceClass;
    private String className;
    /**
     * The accessors isShow and setShow give the bean property the name show while the field is
     * named isShow, and the true default means a new group reports visible until setShow(false) is
     * called.
     */
    private boolean isShow = true;



    public List<ApplicationBean> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<ApplicationBean> appInfo) {
        this.appInfo = appInfo;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
