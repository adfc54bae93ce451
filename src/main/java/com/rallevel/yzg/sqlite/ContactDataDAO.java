/*
 * Stores contacts in a local SQLite table and reads them back as ContactBean objects.
 * CreateDateBase opens the writable database and saves it in the static database field, which
 * every other method uses. It must therefore run before any insert or query. insert checks
 * selectoneData so that a contact code is stored only once per group. Rows with no group form the
 * organisation directory, and rows with a group id are group members. Every query reads the whole
 * table and filters rows in Java, except the name search, which uses a SQL LIKE.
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

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ContactDataDAO {
    private DatabaseHelper databasehelper;
    Context context;
    /**
     * Static, so every ContactDataDAO instance shares the last connection opened by any instance's
     * CreateDateBase. The three list and single-member queries return null while it is unset.
     * insert, selectoneData and selectMessageKeyData use it without checking.
     */
    public static SQLiteDatabase database;
    private static final String TABLE_NAME = "contact_table_name";
    private static final String ID = "code";


    public ContactDataDAO(Context context) {
        this.context = context;
    }

    public SQLiteDatabase CreateDateBase() {
        // Opens DatabaseHelper.DATABASE_NAME with schema version 18, which is passed to
        // DatabaseHelper each time this is called.
        databasehelper = new DatabaseHelper(context, DatabaseHelper.DATABASE_NAME, 18);
        database = databasehelper.getWritableDatabase();
        LogUtils.d("创建数据库", "创建数据库==》" + database);
        return database;
    }

    /**
     * Flattens the bean into column values and writes one row, unless selectoneData reports that
     * the code already exists in the same group.
     */
    public void insert(ContactBean sysbean) {
        ContentValues cv = new ContentValues();
        cv.put(ID, sysbean.getCode());
        cv.put("name", sysbean.getName());
        cv.put("sortLetters", sysbean.getSortLetters());
        cv.put("userContactId", sysbean.getUserContactId());
        cv.put("empId", sysbean.getEmpId());
        cv.put("contactGroupId", sysbean.getContactGroupId());
        // The checked flag is stored as the text "true" or "false". The selectSysMeData methods
        // read it back with Boolean.parseBoolean, so an empty value becomes "false" and later
        // reads as false.
        if (CommonUtils.isNotEmpty(sysbean.isChecked())) {
            cv.put("isChecked", String.valueOf(sysbean.isChecked()));
        } else {
            cv.put("isChecked", "false");
        }
        if (CommonUtils.isNotEmpty(sysbean.getIschoiceDeptsTag())) {
            cv.put("ischoiceDeptsTag", sysbean.getIschoiceDeptsTag());
        } else {
            cv.put("ischoiceDeptsTag", "false");
        }
        cv.put("unitName", sysbean.getUnitName());
        if (CommonUtils.isNotEmpty(sysbean.getUserPhoto())) {
            cv.put("userPhoto", sysbean.getUserPhoto());
        } else {
            // An empty string rather than null, so readers of userPhoto receive "" for contacts
            // without a photo.
            cv.put("userPhoto", "");
        }
        cv.put("wuouName", sysbean.getWuouName());
        cv.put("wuouId", sysbean.getWuouId());
        //同一分组下已存在相同编码的联系人则不再插入
        if (!selectoneData(sysbean.getContactGroupId(),sysbean.getCode())){
            // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be written;
            // the value is only logged.
            long row = database.insert(TABLE_NAME, null, cv);
            LogUtils.d("插入数据成功", "插入数据库row==》" + row);
        }
    }
    /**
     * 查询该分组下是否已存在该编码的联系人
     *
     * */
    public boolean selectoneData(String contactGroupId, String code){
        // Scans every row and does not stop at the first hit. isTag is only ever set to true, so
        // the result is true if any row matches.
        Cursor cursor;
        String sqlall = "select * from " + TABLE_NAME ;
        cursor = database.rawQuery(sqlall, null);
        boolean isTag=false;
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String GroupId = cursor.getString(cursor.getColumnIndex("contactGroupId"));
                String codeStr = cursor.getString(cursor.getColumnIndex("code"));
                // A row matches when its code equals the argument and either both group ids are
                // non-empty and equal, or both are empty by CommonUtils.isEmpty. For example, a
                // stored row (code "7", group "g1") matches the call ("g1", "7") but not ("g2",
                // "7").
                if (codeStr.equals(code)){
                    if( CommonUtils.isNotEmpty(GroupId)&& CommonUtils.isNotEmpty(codeStr)){
                        if(GroupId.equals(contactGroupId)) {
                            isTag=true;
                        }
                    }
                    // This branch lets ungrouped directory entries dedupe against each other,
                    // because an empty stored group never equals an empty argument in the branch
                    // above.
                    if( CommonUtils.isEmpty(GroupId)&& CommonUtils.isEmpty(contactGroupId))
                        isTag=true;
                }
            }
        }
        cursor.close();
        return isTag;
    }
    /**
     * 查询组织通讯录
     */
    public List<ContactBean> selectSysMeData() {
        // Returns null rather than an empty list when CreateDateBase has not run, so callers must
        // handle both results.
        if (database == null) {
            return null;
        }
        List<ContactBean> allSysMsgList = new ArrayList<>();
        String sqlall = "select * from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(sqlall, null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ContactBean sysmsgbean = new ContactBean();
                sysmsgbean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                sysmsgbean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
                sysmsgbean.setUserContactId(cursor.getString(cursor.getColumnIndex("userContactId")));
                sysmsgbean.setEmpId(cursor.getString(cursor.getColumnIndex("empId")));
                sysmsgbean.setContactGroupId(cursor.getString(cursor.getColumnIndex("contactGroupId")));
                sysmsgbean.setChecked(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isChecked"))));
                // The isEnabled and deptsNumber columns are read but never written by insert.
                // parseBoolean turns a null or any text other than "true" (ignoring case) into
                // false.
                sysmsgbean.setEnabled(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isEnabled"))));
                sysmsgbean.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
                sysmsgbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                sysmsgbean.setWuouName(cursor.getString(cursor.getColumnIndex("wuouName")));
                sysmsgbean.setWuouId(cursor.getString(cursor.getColumnIndex("wuouId")));
                sysmsgbean.setIschoiceDeptsTag(cursor.getString(cursor.getColumnIndex("ischoiceDeptsTag")));
                sysmsgbean.setDeptsNumber(cursor.getString(cursor.getColumnIndex("deptsNumber")));
                // Keeps only rows whose group id is empty, so this overload returns the
                // organisation directory and excludes group members.
                if (CommonUtils.isEmpty(cursor.getString(cursor.getColumnIndex("contactGroupId")))) {
                    allSysMsgList.add(sysmsgbean);
                }
            }
        }
        cursor.close();
        return allSysMsgList;
    }

    /**
     * 查询分组联系人
     */
    public List<ContactBean> selectSysMeData(String contactGroupId) {
        if (database == null) {
            return null;
        }
        List<ContactBean> allSysMsgList = new ArrayList<>();
        String sqlall = "select * from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(sqlall, null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ContactBean sysmsgbean = new ContactBean();
                sysmsgbean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                sysmsgbean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
                sysmsgbean.setUserContactId(cursor.getString(cursor.getColumnIndex("userContactId")));
                sysmsgbean.setEmpId(cursor.getString(cursor.getColumnIndex("empId")));
                sysmsgbean.setContactGroupId(cursor.getString(cursor.getColumnIndex("contactGroupId")));
                sysmsgbean.setChecked(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isChecked"))));
                sysmsgbean.setEnabled(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isEnabled"))));
                sysmsgbean.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
                sysmsgbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                sysmsgbean.setWuouName(cursor.getString(cursor.getColumnIndex("wuouName")));
                sysmsgbean.setWuouId(cursor.getString(cursor.getColumnIndex("wuouId")));
                sysmsgbean.setIschoiceDeptsTag(cursor.getString(cursor.getColumnIndex("ischoiceDeptsTag")));
                sysmsgbean.setDeptsNumber(cursor.getString(cursor.getColumnIndex("deptsNumber")));
                // Keeps only rows whose group id equals the argument. The argument is the receiver
                // of equals, so it must not be null.
                if (contactGroupId.equals(cursor.getString(cursor.getColumnIndex("contactGroupId")))) {
                    allSysMsgList.add(sysmsgbean);
                }
            }
        }
        cursor.close();
        return allSysMsgList;
    }


    /**
     * 查询一条联系人数据
     */
    public ContactBean selectSysoneMember(String code) {
        if (database == null) {
            return null;
        }
        // Returned when no row has the given code, so a miss yields an empty bean, not null. Null
        // comes back only when the database is unset.
        ContactBean bean = new ContactBean();
        String sqlall = "select * from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(sqlall, null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ContactBean sysmsgbean = new ContactBean();
                sysmsgbean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                sysmsgbean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
                sysmsgbean.setUserContactId(cursor.getString(cursor.getColumnIndex("userContactId")));
                sysmsgbean.setEmpId(cursor.getString(cursor.getColumnIndex("empId")));
                sysmsgbean.setContactGroupId(cursor.getString(cursor.getColumnIndex("contactGroupId")));
                sysmsgbean.setChecked(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isChecked"))));
                sysmsgbean.setEnabled(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isEnabled"))));
                sysmsgbean.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
                sysmsgbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                sysmsgbean.setWuouName(cursor.getString(cursor.getColumnIndex("wuouName")));
                sysmsgbean.setWuouId(cursor.getString(cursor.getColumnIndex("wuouId")));
                sysmsgbean.setIschoiceDeptsTag(cursor.getString(cursor.getColumnIndex("ischoiceDeptsTag")));
                sysmsgbean.setDeptsNumber(cursor.getString(cursor.getColumnIndex("deptsNumber")));
                if (code.equals(cursor.getString(cursor.getColumnIndex("code")))) {
                    // The cursor is closed before the early return, because the close after the
                    // loop is skipped on this path. If several rows share the code, the first in
                    // cursor order wins.
                    cursor.close();
                    return sysmsgbean;
                }
            }
        }

        cursor.close();
        return bean;
    }

    /**
     * 模糊查询
     */
    public List<ContactBean> selectMessageKeyData(String search_context) {
        List<ContactBean> allSysMsgList = new ArrayList<>();
        Cursor cursor;
        // The search text goes in as a bound argument wrapped in % signs, so it matches anywhere
        // in the name. For "an", the pattern is "%an%".
        String sqlall = "select * from " + TABLE_NAME + " where  name like ?";
        String[] selectionArgs = new String[]{
                "%" + search_context + "%"
        };
        cursor = database.rawQuery(sqlall, selectionArgs);
        LogUtils.d("模糊查询", "通讯录==>" + cursor.getCount());
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ContactBean sysmsgbean = new ContactBean();
                sysmsgbean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                String conOneName = cursor.getString(cursor.getColumnIndex("name"));
                sysmsgbean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
                sysmsgbean.setUserContactId(cursor.getString(cursor.getColumnIndex("userContactId")));
                sysmsgbean.setEmpId(cursor.getString(cursor.getColumnIndex("empId")));
                sysmsgbean.setContactGroupId(cursor.getString(cursor.getColumnIndex("contactGroupId")));
                sysmsgbean.setChecked(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isChecked"))));
                sysmsgbean.setEnabled(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isEnabled"))));
                sysmsgbean.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
                sysmsgbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                sysmsgbean.setWuouName(cursor.getString(cursor.getColumnIndex("wuouName")));
                sysmsgbean.setWuouId(cursor.getString(cursor.getColumnIndex("wuouId")));
                sysmsgbean.setIschoiceDeptsTag(cursor.getString(cursor.getColumnIndex("ischoiceDeptsTag")));
                sysmsgbean.setDeptsNumber(cursor.getString(cursor.getColumnIndex("deptsNumber")));
                // Rows are deduplicated by name. A row is dropped if an earlier kept row has the
                // same name, even if its code or group differs. Two "Li Ming" rows in different
                // groups yield one entry, the first in cursor order. Each check is a linear scan
                // of the list built so far.
                boolean AddTag = true;
                for (ContactBean conbean : allSysMsgList) {
                    String nameStr = conbean.getName();
                    if (conOneName.equals(nameStr)) {
                        AddTag = false;
                    }
                }
                if (AddTag) {
                    allSysMsgList.add(sysmsgbean);
                }
            }
        }
        cursor.close();
        return allSysMsgList;
    }

}
