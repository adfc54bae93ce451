/*
 * Contract for the application requests that ApplicationModel implements, each reporting through
 * an ApplicationListener.
 */
package com.rallevel.yzg.model;

public interface IApplicationModel {
    void getVisibleAppList(ApplicationListener listener);
    void changeAppStatus(long serviceId, int operater, ApplicationListener listener);
    void updateVisitLog(long serviceId, ApplicationListener listener);
    void getMyAppList(ApplicationListener listener, boolean needShowLoading);
}
