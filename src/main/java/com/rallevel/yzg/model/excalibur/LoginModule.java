/*
 * Reads and writes the current user bean held by the application object, reached by casting
 * BaseApplication.getContext() to BaseApplication. Each getter fetches the bean afresh on every
 * call, so a bean set later is seen at once. When no user is held, each getter falls back to a
 * default: an empty string for the device token, -1 for the user id, and null for the other
 * strings.
 */
package com.rallevel.yzg.model.excalibur;

import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.JikeUserBean;

/**
 * 登陆模块
 */
public class LoginModule {

    /**
     * Static, so a single login flag is shared by every instance and caller.
     */
    public static boolean LoginStatus = false;

    /**
     * Stores the bean on the application object, where every getter in this class reads it.
     */
    public void setJikeUserBean(JikeUserBean jikeUserBean) {
        ((BaseApplication) BaseApplication.getContext())
                .setJikeUserBean(jikeUserBean);
    }

    /**
     * Returns the held bean, or null when none is set.
     */
    public JikeUserBean getJikeUserBean() {
        JikeUserBean jikeUserBean = ((BaseApplication) BaseApplication
                .getContext()).getJikeUserBean();
        if (jikeUserBean == null) {
            jikeUserBean = null;
        }
        return jikeUserBean;
    }

    /**
     * 获取 token
     *
     * @return devicetoken
     */
    public String getDeviceToken() {
        // Unlike the other string getters, this yields an empty string rather than null when no
        // user is held.
        JikeUserBean user = ((BaseApplication) BaseApplication.getContext())
                .getJikeUserBean();
        return user != null ? user.getDeviceToken() : "";
    }


    public String getUserName() {
        JikeUserBean user = ((BaseApplication) BaseApplication.getContext())
                .getJikeUserBean();
        return user != null ? user.getUserName() : null;
    }

    public String getDisplayName() {
        JikeUserBean user = ((BaseApplication) BaseApplication.getContext())
                .getJikeUserBean();
        return user != null ? user.getDisplayName() : null;
    }

    public String getMobile() {
        JikeUserBean user = ((BaseApplication) BaseApplication.getContext())
                .getJikeUserBean();
        return user != null ? user.getMobile() : null;
    }

    public long getUserId() {
        JikeUserBean user = ((BaseApplication) BaseApplication.getContext())
                .getJikeUserBean();
        // -1 stands for no user, since a long cannot be null.
        return user != null ? user.getUserId() : -1;
    }

    public String getIconUrl() {
        JikeUserBean user = ((BaseApplication) BaseApplication.getContext())
                .getJikeUserBean();
        return user != null ? user.getIconUrl() : null;
    }

    public String getRoleName() {
        JikeUserBean user = ((BaseApplication) BaseApplication.getContext())
                .getJikeUserBean();
        return user != null ? user.getRoleName() : null;
    }

    public String getAgencyAccessUrl() {
        JikeUserBean user = ((BaseApplication) BaseApplication.getContext())
                .getJikeUserBean();
        return user != null ? user.getAgencyAccessUrl() : null;
    }
}
