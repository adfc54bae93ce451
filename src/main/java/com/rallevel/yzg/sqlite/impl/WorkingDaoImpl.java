/*
 * Persists ToduMsgBean records in one SQLite table and reads them back in growing pages. The
 * public synchronized methods are thin guards that hand off to private helpers. Each helper opens
 * its own DatabaseHelper, runs one statement through NBSSQLiteInstrumentation and closes
 * everything in a finally block, so no connection is held between calls. With needCheck, insert
 * first asks check whether the id exists, then routes to an update or a plain insert. Inserts and
 * updates also keep the shared preference SQL_WORKING_NEWTIME at the largest creationDate written
 * so far, and failures are printed and turned into -1, false or an empty list instead of being
 * thrown.
 */
package com.rallevel.yzg.sqlite.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.bean.ToduMsgBean;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteUtil;
import com.rallevel.yzg.sqlite.WorkingDao;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class WorkingDaoImpl implements WorkingDao {
    /**
     * Used only to construct a fresh DatabaseHelper in every private helper; no database handle is
     * cached in a field.
     */
    private Context mContext;
    /**
     * Every statement in this class targets this one table; column names are the literal strings
     * in the ContentValues and cursor reads below.
     */
    private static final String TABLE_NAME = "working_table_name";

    public WorkingDaoImpl(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 双重检索
     */
    @Override
    public synchronized long insert(ToduMsgBean sysbean, boolean needCheck) {
        // The result is the new row id from the insert path or the number of changed rows from the
        // update path, so the value alone does not say which path ran; -1 comes from a null bean
        // or a caught error.
        long rowId;
        if (sysbean == null) {
            rowId = -1;
        } else {
            if (needCheck) {
                // check, updataData and insertToTable all run while this instance's lock is held
                // (Java monitors are reentrant), so no other call on the same WorkingDaoImpl can
                // slip between the existence test and the write; other instances are not locked.
                boolean isExist = check(sysbean.getId());
                if (isExist) {
                    rowId = updataData(sysbean);
                } else {
                    rowId = insertToTable(sysbean);
                }
            } else {
                //全部插入数据库
                rowId = insertToTable(sysbean);
            }
        }
        return rowId;
    }

    @Override
    public synchronized long updataData(ToduMsgBean sysbean) {
        // Returns the row count from updataDataToTable, 0 when no row has that id, and -1 for a
        // null bean or a caught error.
        long count;
        if (sysbean == null) {
            count = -1;
        } else {
            count = updataDataToTable(sysbean);
        }
        return count;
    }

    @Override
    public synchronized List<ToduMsgBean> selectSysMeData(int num) {
        // num is a zero-based page index; selectSysMeDataFromTable turns it into a row limit.
        return selectSysMeDataFromTable(num);
    }

    @Override
    public synchronized long delete(long id) {
        return deleteFromTable(id);
    }

    @Override
    public synchronized boolean check(long id) {
        // An error while querying yields false, which sends insert with needCheck down the plain
        // insert path.
        return checkFromTable(id);
    }

    private long insertToTable(ToduMsgBean sysbean) {
        long rowId = -1;
        SQLiteDatabase sqlLiteHelper = null;
        DatabaseHelper dataBaseHelper = null;
        try {
            dataBaseHelper = new DatabaseHelper(mContext);
            // Android's getReadableDatabase normally returns the same writable database as
            // getWritableDatabase, which is what lets the insert below go through this handle.
            sqlLiteHelper = dataBaseHelper.getReadableDatabase();
            ContentValues cv = new ContentValues();//实例化一个ContentValues用来装载待插入的数据
            cv.put("id", sysbean.getId());
            cv.put("creationDate", sysbean.getCreationDate());
            cv.put("title", sysbean.getTitle());
            cv.put("publisherCode", sysbean.getPublisherCode());
            cv.put("linkUrl", sysbean.getLinkUrl());
            cv.put("status", sysbean.getStatus());
            cv.put("summaryInfo", sysbean.getSummaryInfo());
            cv.put("sendStatus", sysbean.getSendStatus());
            cv.put("msgType", sysbean.getMsgType());
            cv.put("todoUserId", sysbean.getTodoUserId());
            cv.put("sourceId", sysbean.getSourceId());
            cv.put("isRead", sysbean.getIsRead());
            cv.put("sourceAppLogo", sysbean.getSourceAppLogo());
            cv.put("sourceAppName", sysbean.getSourceAppName());

            // sqlLiteHelper is declared as SQLiteDatabase, so this test is true for any non-null
            // handle and the NBSSQLiteInstrumentation branch is the one that runs.
            if (!(sqlLiteHelper instanceof SQLiteDatabase)) {
                rowId = sqlLiteHelper.insert(TABLE_NAME, null, cv);//执行插入操作
            } else {
                rowId = NBSSQLiteInstrumentation.insert(sqlLiteHelper, TABLE_NAME, null, cv);//执行插入操作
            }
            LogUtils.d("插入数据成功", "插入数据库row==》" + rowId);
            // rowId is already set here, so an exception in this preference step, such as a stored
            // value Long.parseLong cannot read, is caught below and the insert result is still
            // returned.
            if (CommonUtils.isNotEmpty(sysbean.getCreationDate())) {
                String newtime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "");
                // An empty preference is seeded with this bean's date and re-read, so the
                // comparison below has a number to parse and is false for this same date.
                if (CommonUtils.isEmpty(newtime)) {
                    SharePreferenceUtil.setStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "" + sysbean.getCreationDate());
                    newtime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "");
                }
                // Keeps the maximum: with a stored "1000", a creationDate of 1500 replaces it with
                // "1500", while 800 leaves it unchanged.
                if (Long.parseLong(newtime) < sysbean.getCreationDate()) {
                    SharePreferenceUtil.setStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "" + sysbean.getCreationDate());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, releasing the helper and database opened above.
            SqliteUtil.closeSqlite(dataBaseHelper, sqlLiteHelper);
        }
        return rowId;
    }


    private long updataDataToTable(ToduMsgBean sysbean) {
        long count = -1;
        SQLiteDatabase sqlLiteHelper = null;
        DatabaseHelper dataBaseHelper = null;
        try {
            dataBaseHelper = new DatabaseHelper(mContext);
            sqlLiteHelper = dataBaseHelper.getReadableDatabase();
            LogUtils.d("msgId", "updataData===》");
            //执行修改操作
            String where = "id = ?";
            // The id is passed as a bound string argument, so only rows whose id equals it are
            // touched; count is 0 when none match.
            String[] whereValue = {sysbean.getId() + ""};
            ContentValues cv = new ContentValues();
            // The whole row is rewritten from the bean, id included, rather than only the fields
            // that changed.
            cv.put("id", sysbean.getId());
            cv.put("creationDate", sysbean.getCreationDate());
            cv.put("title", sysbean.getTitle());
            cv.put("publisherCode", sysbean.getPublisherCode());
            cv.put("linkUrl", sysbean.getLinkUrl());
            cv.put("status", sysbean.getStatus());
            cv.put("summaryInfo", sysbean.getSummaryInfo());
            cv.put("sendStatus", sysbean.getSendStatus());
            cv.put("msgType", sysbean.getMsgType());
            cv.put("todoUserId", sysbean.getTodoUserId());
            cv.put("sourceId", sysbean.getSourceId());
            cv.put("isRead", sysbean.getIsRead());
            cv.put("sourceAppLogo", sysbean.getSourceAppLogo());
            cv.put("sourceAppName", sysbean.getSourceAppName());

            if (!(sqlLiteHelper instanceof SQLiteDatabase)) {
                count = sqlLiteHelper.update(TABLE_NAME, cv, where, whereValue);
            } else {
                count = NBSSQLiteInstrumentation.update(sqlLiteHelper, TABLE_NAME, cv, where, whereValue);
            }
            // Same newest-creationDate bookkeeping as insertToTable, so updating a row to a newer
            // date also advances SQL_WORKING_NEWTIME.
            if (CommonUtils.isNotEmpty(sysbean.getCreationDate())) {
                String newtime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "");
                if (CommonUtils.isEmpty(newtime)) {
                    SharePreferenceUtil.setStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "" + sysbean.getCreationDate());
                    newtime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "");
                }
                if (Long.parseLong(newtime) < sysbean.getCreationDate()) {
                    SharePreferenceUtil.setStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "" + sysbean.getCreationDate());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            SqliteUtil.closeSqlite(dataBaseHelper, sqlLiteHelper);
        }
        return count;
    }

    private List<ToduMsgBean> selectSysMeDataFromTable(int num) {
        List<ToduMsgBean> allSysMsgList;
        Cursor cursor = null;
        SQLiteDatabase sqlLiteHelper = null;
        DatabaseHelper dataBaseHelper = null;
        try {
            dataBaseHelper = new DatabaseHelper(mContext);
            sqlLiteHelper = dataBaseHelper.getReadableDatabase();
            allSysMsgList = new ArrayList<>();
            // Page index to cumulative limit: num 0 gives 10 rows and num 2 gives 30, so earlier
            // pages are returned again, not skipped.
            int numend = (num + 1) * 10;
            // With no WHERE or ORDER BY, rows come back in whatever order SQLite returns them, and
            // the status filter is applied in Java after the limit.
            String sqlall = "select * from " + TABLE_NAME;
            if (!(sqlLiteHelper instanceof SQLiteDatabase)) {
                cursor = sqlLiteHelper.rawQuery(sqlall, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(sqlLiteHelper, sqlall, null);
            }
            // Caps the loop at the table size: with 25 rows and num 2 (limit 30), only 25
            // positions are read.
            int selectNum = numend < cursor.getCount() ? numend : cursor.getCount();
            if (cursor.moveToFirst()) {
                //数据库中存在数据
                LogUtils.d("cursor.getCount()", "cursor.getCount()==>" + cursor.getCount());
                for (int i = 0; i < selectNum; i++) {
                    cursor.moveToPosition(i);
                    ToduMsgBean sysmsgbean = new ToduMsgBean();
                    // Numeric columns are read as strings and parsed; a null or non-numeric id,
                    // creationDate, status, sendStatus or isRead throws, and the catch then
                    // discards the whole list, not just that row.
                    sysmsgbean.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("id"))));
                    sysmsgbean.setCreationDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("creationDate"))));
                    sysmsgbean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    // publisherCode becomes an empty string whenever CommonUtils.isNotEmpty
                    // rejects the stored value.
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("publisherCode")))) {
                        sysmsgbean.setPublisherCode(cursor.getString(cursor.getColumnIndex("publisherCode")));
                    } else {
                        sysmsgbean.setPublisherCode("");
                    }
                    sysmsgbean.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
                    sysmsgbean.setStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("status"))));
                    sysmsgbean.setSummaryInfo(cursor.getString(cursor.getColumnIndex("summaryInfo")));
                    sysmsgbean.setSendStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("sendStatus"))));
                    sysmsgbean.setMsgType(cursor.getString(cursor.getColumnIndex("msgType")));
                    sysmsgbean.setTodoUserId(cursor.getString(cursor.getColumnIndex("todoUserId")));
                    sysmsgbean.setSourceId(cursor.getString(cursor.getColumnIndex("sourceId")));
                    sysmsgbean.setIsRead(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isRead"))));
                    sysmsgbean.setSourceAppLogo(cursor.getString(cursor.getColumnIndex("sourceAppLogo")));
                    sysmsgbean.setSourceAppName(cursor.getString(cursor.getColumnIndex("sourceAppName")));
                    // Only rows with status "1" are kept, so the list can be shorter than
                    // selectNum; a limit of 10 with four status-0 rows among them returns six
                    // beans.
                    if ("1".equals(cursor.getString(cursor.getColumnIndex("status")))) {
                        allSysMsgList.add(sysmsgbean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure anywhere yields an empty list rather than the beans gathered so far.
            allSysMsgList = new ArrayList<>();
        } finally {
            // This overload also receives the cursor opened by rawQuery so it is released with the
            // helper and database.
            SqliteUtil.closeSqlite(dataBaseHelper, sqlLiteHelper, cursor);
        }
        return allSysMsgList;
    }

    private long deleteFromTable(long id) {
        long count = -1;
        SQLiteDatabase sqlLiteHelper = null;
        DatabaseHelper dataBaseHelper = null;
        try {
            dataBaseHelper = new DatabaseHelper(mContext);
            sqlLiteHelper = dataBaseHelper.getReadableDatabase();
            String where = "id = ?";
            // Returns the number of rows removed: 0 when the id is absent and -1 when an exception
            // is caught.
            String[] whereValue = {id + ""};
            if (!(sqlLiteHelper instanceof SQLiteDatabase)) {
                count = sqlLiteHelper.delete(TABLE_NAME, where, whereValue);//执行删除操作
            } else {
                count = NBSSQLiteInstrumentation.delete(sqlLiteHelper, TABLE_NAME, where, whereValue);//执行删除操作
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dataBaseHelper, sqlLiteHelper);
        }
        return count;

    }

    private boolean checkFromTable(long id) {
        boolean isExist = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        DatabaseHelper dataBaseHelper = null;
        try {
            dataBaseHelper = new DatabaseHelper(mContext);
            db = dataBaseHelper.getReadableDatabase();
            String where = "id = ?";
            String[] whereValue = {id + ""};
            if (!(db instanceof SQLiteDatabase)) {
                // All columns are fetched, but only whether a first row exists is used.
                cursor = db.query(TABLE_NAME, null, where, whereValue, null, null, null);//根据内容值查询数据库是否已存在
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, null, where, whereValue, null, null, null);//根据内容值查询数据库是否已存在
            }
            if (cursor.moveToFirst()) {
                //数据存在则更新数据
                isExist = true;
            } else {
                //数据不存在则插入数据
                isExist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dataBaseHelper, db, cursor);
        }
        // false covers both a missing id and any exception during the query.
        return isExist;
    }
}
