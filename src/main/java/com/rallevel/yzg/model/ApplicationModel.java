/*
 * Sends the application-related POST requests and passes each result to an ApplicationListener.
 * Every method builds fresh RequestParams and reads the member ID from the static
 * BaseApplication.mLoginInfo. It then posts through IRequest with the bean class used to parse the
 * reply, and calls the listener from an anonymous RequestJsonListener. The login info must be set
 * before any call, because getMemberID is invoked on it without a check.
 */
package com.rallevel.yzg.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

public class ApplicationModel implements IApplicationModel {

    private Context context;

    public ApplicationModel(Context context) {
        this.context = context;
    }

    /**
     * Asks for the applications visible to the member. Here serviceType "1" selects applications,
     * where getMyAppList sends "0". The parsed list goes to onGetAppSuccess, and a Volley failure
     * goes to onGetAppError.
     */
    @Override
    public void getVisibleAppList(final ApplicationListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("serviceType", "1");
        IRequest.post(context, URLConstants.QUERY_VISIBLE_APPLICATION, ApplicationBean.class, params, new RequestJsonListener<ApplicationBean>(){
            @Override
            public void requestSuccess(List<ApplicationBean> result) {
                listener.onGetAppSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onGetAppError(error);
            }
        });
    }

    /**
     * Changes the member's subscription to one application, sending operater as given. Only
     * success is overridden, and the reply carries no payload, so Object.class is the parse type.
     */
    @Override
    public void changeAppStatus(long serviceId, int operater, final ApplicationListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("serviceType", "1");
        params.put("serviceId", serviceId);
        params.put("operater", operater);
        IRequest.post(context, URLConstants.SUBSCRIBE_APPLICATION, Object.class, params, new RequestJsonListener<Object>(){
            @Override
            public void requestSuccess(Object result) {
                listener.onChangeStatusSuccess();
            }
        });
    }

    /**
     * Records a visit to one application, and no serviceType is sent. Success is reported through
     * onChangeStatusSuccess, the same callback changeAppStatus uses.
     */
    @Override
    public void updateVisitLog(long serviceId, final ApplicationListener listener) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("serviceId", serviceId);
        IRequest.post(context, URLConstants.UPDATE_VISITLOG, Object.class, params, new RequestJsonListener<Object>(){
            @Override
            public void requestSuccess(Object result) {
                listener.onChangeStatusSuccess();
            }
        });
    }

    /**
     * Fetches the member's own applications with serviceType "0". needShowLoading goes to the
     * IRequest.post overload that accepts it, and errors are logged before reaching
     * onGetMyAppError.
     */
    @Override
    public void getMyAppList(final ApplicationListener listener, boolean needShowLoading) {
        RequestParams params = new RequestParams();
        String memIdStr = BaseApplication.mLoginInfo.getMemberID();
        params.put("code", memIdStr);
        params.put("serviceType", "0");
        IRequest.post(context, URLConstants.QUERY_MY_APPLICATION_LIST, ApplicationListBean.class, params, needShowLoading, new RequestJsonListener<ApplicationListBean>() {
            @Override
            public void requestSuccess(List<ApplicationListBean> result) {
                listener.onGetMyAppSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                LogUtils.d("onGetMyAppError22","requestError==》");
                listener.onGetMyAppError(error);
            }
        });
    }
}
