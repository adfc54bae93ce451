/*
 * Static factory that hands out DAO implementations, one getter per table group. Each getter
 * builds a new instance on every call and nothing is cached, so a caller that needs the same
 * object must keep the one it receives. Most getters take a Context and return an interface type.
 */
package com.rallevel.yzg.sqlite;

import android.content.Context;

import com.rallevel.yzg.sqlite.impl.AppInfoDaoImpl;
import com.rallevel.yzg.sqlite.impl.ApplicationDaoImpl;
import com.rallevel.yzg.sqlite.impl.BannerDaoImpl;
import com.rallevel.yzg.sqlite.impl.FirstComingHtmlDaoImpl;
import com.rallevel.yzg.sqlite.impl.FirstMessageDaoImpl;
import com.rallevel.yzg.sqlite.impl.MyUserInfoDaoImpl;
import com.rallevel.yzg.sqlite.impl.SubMsgDaoImpl;
import com.rallevel.yzg.sqlite.impl.SubServiceDaoImpl;
import com.rallevel.yzg.sqlite.impl.SysMessageDaoImpl;
import com.rallevel.yzg.sqlite.impl.WorkedDaoImpl;
import com.rallevel.yzg.sqlite.impl.WorkingDaoImpl;

/**
 * 描述数据库操作类工厂
 *
 */
public class SqliteDaoFactory {
    /**
     * No getter uses an instance, and the class holds no state.
     */
    public SqliteDaoFactory() {
    }

    public static FirstMessageDao getFirstMessageDao(Context mContext) {
        return new FirstMessageDaoImpl(mContext);
    }

    public static MyUserInfoDao getMyUserInfoDao(Context mContext) {
        return new MyUserInfoDaoImpl(mContext);
    }

    public static SysMessageDao getSysMessageDao(Context mContext) {
        return new SysMessageDaoImpl(mContext);
    }

    /**
     * Returns the concrete SubMsgDaoImpl type rather than an interface.
     */
    public static SubMsgDaoImpl getSubMsgDao(Context mContext) {
        return new SubMsgDaoImpl(mContext);
    }

    public static WorkedDao getWorkedDao(Context context) {
        return new WorkedDaoImpl(context);
    }

    public static WorkingDao getWorkingDao(Context context) {
        return new WorkingDaoImpl(context);
    }

    public static AppInfoDao getAppInfoDao(Context context) {
        return new AppInfoDaoImpl(context);
    }

    public static ApplicationDao getApplicationDao(Context context) {
        return new ApplicationDaoImpl(context);
    }

    public static BannerDao getBannerDao(Context context) {
        return new BannerDaoImpl(context);
    }

    /**
     * The only getter without a Context argument. SubServiceDaoImpl is built with its no-argument
     * constructor.
     */
    public static SubServiceDao getSubServiceDao() {
        return new SubServiceDaoImpl();
    }

    /**
     * Like getSubMsgDao, returns the concrete implementation class instead of an interface.
     */
    public static FirstComingHtmlDaoImpl getFirstComingHtmlDao(Context context) {
        return new FirstComingHtmlDaoImpl(context);
    }
}
