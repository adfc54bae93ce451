/*
 * Keeps small settings and the user bean in shared preferences through SharePreferenceUtil, each
 * under a fixed key. Each setter writes one key, and the matching getter reads the same key with a
 * default for when it was never written: an empty string for the user number, "1" for the message
 * toggle and true for first install.
 */
package com.rallevel.yzg.model.excalibur;

import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.bean.JikeUserBean;

/**
 * SharePreference 缓存
 */
public class SpCacheModule {

    /**
     * 登录用户名
     */
    public void setUserNumHistory(String userNumHistory) {
        SharePreferenceUtil.setStringValue("sp_userNum",
                userNumHistory);
    }

    public String getUserNumHistory() {
        return SharePreferenceUtil.getStringValue(
                "sp_userNum", "");
    }

    /**
     * 消息通知
     */
    public void setUserMsgToggle(String Toggle) {
        SharePreferenceUtil.setStringValue("sp_newMsg",
                Toggle);
    }

    public String getUserMsgToggle() {
        return SharePreferenceUtil.getStringValue(
                "sp_newMsg", "1");
    }

    /**
     * 是否第一次安装APP
     */
    public void setFirstInstallStatus(boolean istatus) {
        SharePreferenceUtil.setBooleanValue("sp_isfirst",
                istatus);
    }

    public boolean getFirstInstallStatus() {
        return SharePreferenceUtil.getBooleanValue(
                "sp_isfirst", true);
    }

    // h5版本号
    public String getH5Version() {
        // Both H5 version methods use the key "1", and this getter also defaults to "1".
        return SharePreferenceUtil.getStringValue("1", "1");

    }

    public void setH5Version(String value) {
        SharePreferenceUtil.setStringValue("1",value);

    }

    public void setSpJikeUserBean(JikeUserBean jikeUserBean) {
        SharePreferenceUtil.setObjectValue("sp_userbean",
                jikeUserBean);
    }

    public JikeUserBean getSpJikeUserBean() {
        // The value is cast to JikeUserBean, so a different object stored under this key would
        // fail the cast.
        return (JikeUserBean) SharePreferenceUtil
                .getObjectValue("sp_userbean");
    }
}
