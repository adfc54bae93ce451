/*
 * Stores and reads one user's profile in the SQLite table myuser_table_name, with rows matched by
 * the code column. The public methods are synchronized on the instance and hand off to private
 * helpers. Each helper builds its own DatabaseHelper, opens the database and closes it in finally
 * through SqliteUtil, so no connection stays open between calls. insert with the update flag first
 * looks up the code, then either updates the row or inserts a new one. Failures are printed and
 * then reported as -1, false or an empty bean instead of being thrown.
 */
package com.rallevel.yzg.sqlite.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.UserDetailBean;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.MyUserInfoDao;
import com.rallevel.yzg.sqlite.SqliteUtil;

@NBSInstrumented
public class MyUserInfoDaoImpl implements MyUserInfoDao {
    //表名
    private static final String TABLE_NAME = "myuser_table_name";
    /**
     * Kept only so each helper call can build a new DatabaseHelper.
     */
    private Context mContext;

    public MyUserInfoDaoImpl(Context context) {
        mContext = context;
    }

    /**
     * Returns the new row id from an insert, the count of changed rows from an update, or -1 for a
     * null bean or a failure. With isupdata true, a row that already has the same code is
     * overwritten rather than added again. With false, an insert is attempted even if that code is
     * already stored.
     */
    @Override
    public synchronized long insert(UserDetailBean bean, boolean isupdata) {
        final UserDetailBean mUserBean = bean;
        final boolean mIsupdata = isupdata;
        if (mUserBean == null) return -1;
        if (mIsupdata) {
            // The check and the write run inside this one synchronized method, so another call on
            // the same instance cannot slip in between them.
            boolean isLocalHave = checkUserDetailBeanInLocal(mUserBean.getCode());
            return isLocalHave ? updataUserDetailBean(mUserBean) : insertToTable(mUserBean);
        } else {
            return insertToTable(mUserBean);
        }
    }

    /**
     * Gives back an empty bean when the table has no rows or the read fails, never null.
     */
    @Override
    public synchronized UserDetailBean selectSysMeData() {
        return selectSysMeDataFromTable();
    }

    @Override
    public synchronized long updataUserDetailBean(UserDetailBean mUserBean) {
        // A null bean returns -1 without opening the database.
        return mUserBean != null ? updataUserDetailBeanToTable(mUserBean) : -1;
    }

    @Override
    public synchronized boolean checkUserDetailBeanInLocal(String code) {
        // A null code is swapped for an empty string before it is bound as the query argument.
        String tag = code == null ? "" : code;
        return checkUserDetailBeanInLocalFromTable(tag);
    }


    /**
     * 插入用户信息到数据库
     */
    private long insertToTable(UserDetailBean sysbean) {
        long row = -1;
        final UserDetailBean mSysbean = sysbean;
        SQLiteDatabase dbSql = null;
        DatabaseHelper dh = null;
        try {
            dh = new DatabaseHelper(mContext);
            dbSql = dh.getReadableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("code", mSysbean.getCode());
            cv.put("jobName", mSysbean.getJobName());
            cv.put("name", mSysbean.getName());
            cv.put("superivor", mSysbean.getSuperivor());
            cv.put("superivorCode", mSysbean.getSuperivorCode());
            cv.put("telephone", mSysbean.getTelephone());
            cv.put("email", mSysbean.getEmail());
            cv.put("orgName", mSysbean.getOrgName());
            cv.put("userPhoto", mSysbean.getUserPhoto());
            cv.put("orgId", mSysbean.getOrgId());
            cv.put("sex", mSysbean.getSex());
            cv.put("status", mSysbean.getStatus());
            cv.put("type", mSysbean.getType());
            cv.put("userId", mSysbean.getUserId());
            cv.put("userStatus", mSysbean.getUserStatus());
            cv.put("signature", mSysbean.getSignature());

            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
            row = dbSql.insert(TABLE_NAME, null, cv);
            LogUtils.d("插入数据成功", "插入数据库row==》" + row);
        } catch (Exception sql) {
            sql.printStackTrace();
            row = -1;
        } finally {
            // Runs on both success and exception, so the helper and database are closed either
            // way.
            SqliteUtil.closeSqlite(dh, dbSql);
        }
        return row;
    }

    /**
     * 查询本地用户信息
     */
    private UserDetailBean selectSysMeDataFromTable() {
        UserDetailBean sysbean = new UserDetailBean();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DatabaseHelper dh = null;
        try {
            dh = new DatabaseHelper(mContext);
            db = dh.getReadableDatabase();
            String sqlall = "select * from " + TABLE_NAME;
            cursor = db.rawQuery(sqlall, null);

            // moveToFirst is false on an empty table, which leaves the bean with its default
            // fields.
            if (cursor.moveToFirst()) {
                // Every row is copied into the same bean, so later rows overwrite earlier ones.
                // For example, with 3 rows the result holds the fields of row 3.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    sysbean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    sysbean.setJobName(cursor.getString(cursor.getColumnIndex("jobName")));
                    sysbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    sysbean.setSuperivor(cursor.getString(cursor.getColumnIndex("superivor")));
                    sysbean.setSuperivorCode(cursor.getString(cursor.getColumnIndex("superivorCode")));
                    sysbean.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                    sysbean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    sysbean.setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));
                    sysbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                    sysbean.setOrgId(cursor.getString(cursor.getColumnIndex("orgId")));
                    sysbean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                    sysbean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    sysbean.setType(cursor.getString(cursor.getColumnIndex("type")));
                    sysbean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    sysbean.setUserStatus(cursor.getString(cursor.getColumnIndex("userStatus")));
                    sysbean.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Replaces a bean that may be partly filled, so a caller gets either complete fields
            // or an empty bean.
            sysbean = new UserDetailBean();
        } finally {
            SqliteUtil.closeSqlite(dh, db, cursor);
        }
        return sysbean;
    }

    /**
     * 更新数据库中用户信息
     */
    private long updataUserDetailBeanToTable(UserDetailBean sysbean) {
        long row = -1;
        final UserDetailBean mSysbean = sysbean;
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        try {
            dh = new DatabaseHelper(mContext);
            db = dh.getReadableDatabase();
            String where = "code= ?";
            // The concatenation turns a null code into the text "null", so the update then matches
            // rows whose code is that text.
            String[] whereValue = {"" + mSysbean.getCode()};
            LogUtils.d("updataData","updataData===》");
            ContentValues cv = new ContentValues();

            cv.put("code", mSysbean.getCode());
            cv.put("jobName", mSysbean.getJobName());
            cv.put("name", mSysbean.getName());
            cv.put("superivor", mSysbean.getSuperivor());
            cv.put("superivorCode", mSysbean.getSuperivorCode());
            cv.put("telephone", mSysbean.getTelephone());
            cv.put("email", mSysbean.getEmail());
            cv.put("orgName", mSysbean.getOrgName());
            cv.put("userPhoto", mSysbean.getUserPhoto());
            cv.put("orgId", mSysbean.getOrgId());
            cv.put("sex", mSysbean.getSex());
            cv.put("status", mSysbean.getStatus());
            cv.put("type", mSysbean.getType());
            cv.put("userId", mSysbean.getUserId());
            cv.put("userStatus", mSysbean.getUserStatus());
            cv.put("signature", mSysbean.getSignature());

            // Returns how many rows had a matching code. That is 0 when none matched, and every
            // matching row is overwritten.
            row = db.update(TABLE_NAME, cv, where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still closes the database before -1 is returned.
            return -1;
        } finally {
            SqliteUtil.closeSqlite(dh, db);
        }
        return row;
    }

    //检测本地数据是否有用户信息
    private boolean checkUserDetailBeanInLocalFromTable(String code) {
        boolean isExists = false;
        SQLiteDatabase db = null;
        Cursor cur = null;
        DatabaseHelper dh = null;
        try {
            dh = new DatabaseHelper(mContext);
            db = dh.getReadableDatabase();
            String[] ss = {code};
            cur = db.query(TABLE_NAME, null, "code=?", ss, null, null, null);
            // True when at least one row has this code.
            isExists = cur.moveToFirst();
        } catch (Exception e) {
            // On error isExists stays false, so insert with the update flag then takes the insert
            // path.
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dh, db, cur);
        }
        return isExists;
    }
}
