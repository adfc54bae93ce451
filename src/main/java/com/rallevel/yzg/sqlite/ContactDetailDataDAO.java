/*
 * Stores contact detail records, such as email, job, supervisor, phones and organisation, in their
 * own SQLite table and reads one back by contact code. CreateDateBase must run first, because
 * insert and selectoneData use the static database field it sets without a null check. insert
 * writes every field, replacing empty values with empty strings. selectoneData rebuilds a
 * ContactBean from the last row whose code matches.
 */
package com.rallevel.yzg.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.ContactBean;

@NBSInstrumented
public class ContactDetailDataDAO {
    private DatabaseHelper databasehelper;
    Context context;
    /**
     * A separate static field from ContactDataDAO.database. Each DAO class needs its own
     * CreateDateBase call, even though both open the same database file.
     */
    public static SQLiteDatabase database;
    private static final String TABLE_NAME = "contactdetail_table_name";
    private static final String ID = "code";


    public ContactDetailDataDAO(Context context) {
        this.context = context;
    }

    public SQLiteDatabase CreateDateBase() {
        // Uses the same database name and version 18 as ContactDataDAO, so both tables live in one
        // database.
        databasehelper = new DatabaseHelper(context, DatabaseHelper.DATABASE_NAME, 18);
        database = databasehelper.getWritableDatabase();
        LogUtils.d("创建数据库", "创建数据库==》" + database);
        return database;
    }

    /**
     * Writes one detail row per call. Every optional field falls back to "" when
     * CommonUtils.isNotEmpty rejects it, so readers of a row this method wrote get empty strings
     * rather than nulls.
     */
    public void insert(ContactBean sysbean) {
        ContentValues cv = new ContentValues();
        cv.put(ID, sysbean.getCode());
        if (CommonUtils.isNotEmpty(sysbean.getEmail())) {
            cv.put("email", sysbean.getEmail());
        } else {
            cv.put("email", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getEmployeeId())) {
            cv.put("employeeId", sysbean.getEmployeeId());
        } else {
            cv.put("employeeId", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getJobId())) {
            cv.put("jobId", sysbean.getJobId());
        } else {
            cv.put("jobId", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getJobName())) {
            cv.put("jobName", sysbean.getJobName());
        } else {
            cv.put("jobName", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getSuperivor())) {
            cv.put("superivor", sysbean.getSuperivor());
        } else {
            cv.put("superivor", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getSuperivorCode())) {
            cv.put("superivorCode", sysbean.getSuperivorCode());
        } else {
            cv.put("superivorCode", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getUserPhoto())) {
            cv.put("userPhoto", sysbean.getUserPhoto());
        } else {
            cv.put("userPhoto", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getSex())) {
            cv.put("sex", sysbean.getSex());
        } else {
            cv.put("sex", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getType())) {
            cv.put("type", sysbean.getType());
        } else {
            cv.put("type", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getUserId())) {
            cv.put("userId", sysbean.getUserId());
        } else {
            cv.put("userId", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getName())) {
            cv.put("name", sysbean.getName());
        } else {
            cv.put("name", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getUserName())) {
            cv.put("userName", sysbean.getUserName());
        } else {
            cv.put("userName", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getTelephone())) {
            cv.put("telephone", sysbean.getTelephone());
        } else {
            cv.put("telephone", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getMobile())) {
            cv.put("mobile", sysbean.getMobile());
        } else {
            cv.put("mobile", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getOrgId())) {
            cv.put("orgId", sysbean.getOrgId());
        } else {
            cv.put("orgId", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getOrgName())) {
            cv.put("orgName", sysbean.getOrgName());
        } else {
            cv.put("orgName", "");
        }
        if (CommonUtils.isNotEmpty(sysbean.getUserContactGroupId())) {
            cv.put("userContactGroupId", sysbean.getUserContactGroupId());
        } else {
            cv.put("userContactGroupId", "");
        }
        // There is no existence check here, unlike ContactDataDAO.insert. Calling insert twice for
        // the same code stores two rows, and selectoneData then resolves them as described below.
        long row = database.insert(TABLE_NAME, null, cv);
        LogUtils.d("插入数据成功", "插入数据库row==》" + row);
    }

    /**
     * 查询一条联系人详情数据
     */
    public ContactBean selectoneData(String code) {
        // Reads every row and compares codes in Java, logging both codes for each row.
        Cursor cursor;
        String sqlall = "select * from " + TABLE_NAME;
        cursor = database.rawQuery(sqlall, null);
        // Returned unchanged when no row matches, so a miss yields an empty ContactBean, not null.
        ContactBean sysmsgbeansub = new ContactBean();
        LogUtils.d("联系人详情", "联系人详情cursor==》" + cursor.getCount());
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String Groupcode = cursor.getString(cursor.getColumnIndex("code"));
                LogUtils.d("code", "联系人详情cursor==》" + code);
                LogUtils.d("Groupcode", "联系人详情cursor==》" + Groupcode);
                ContactBean sysmsgbean = new ContactBean();
                // The argument is the receiver of equals, so a null code row simply fails to
                // match. The argument itself must not be null.
                if (code.equals(Groupcode)) {
                    LogUtils.d("equals", "联系人详情cursor==》" + Groupcode);
                    sysmsgbean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    sysmsgbean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    sysmsgbean.setEmployeeId(cursor.getString(cursor.getColumnIndex("employeeId")));
                    sysmsgbean.setJobId(cursor.getString(cursor.getColumnIndex("jobId")));
                    sysmsgbean.setJobName(cursor.getString(cursor.getColumnIndex("jobName")));
                    sysmsgbean.setSuperivor(cursor.getString(cursor.getColumnIndex("superivor")));
                    sysmsgbean.setSuperivorCode(cursor.getString(cursor.getColumnIndex("superivorCode")));
                    sysmsgbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                    sysmsgbean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                    sysmsgbean.setType(cursor.getString(cursor.getColumnIndex("type")));
                    sysmsgbean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    sysmsgbean.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    sysmsgbean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                    sysmsgbean.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                    sysmsgbean.setOrgId(cursor.getString(cursor.getColumnIndex("orgId")));
                    sysmsgbean.setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));
                    sysmsgbean.setUserContactGroupId(cursor.getString(cursor.getColumnIndex("userContactGroupId")));
                    // Overwrites any earlier match without leaving the loop, so when several rows
                    // share the code, the last in cursor order is returned.
                    sysmsgbeansub = sysmsgbean;
                }

            }
        }
        cursor.close();
        return sysmsgbeansub;
    }

}
