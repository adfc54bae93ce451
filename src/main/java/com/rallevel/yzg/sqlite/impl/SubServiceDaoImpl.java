/*
 * Stores and reads sub-service message rows in the SQLite table named by TABLE_NAME, keyed by
 * msgId and grouped by serviceId. Each public method delegates to a private helper. Each helper
 * opens its own DatabaseHelper and database, runs one statement through the
 * NBSSQLiteInstrumentation wrappers, and closes everything in finally through
 * SqliteUtil.closeSqlite. Apart from the two constants, no state is kept between calls. Exceptions
 * are caught and printed, so callers get -1, false, 0 or an empty list instead of an exception.
 */
package com.rallevel.yzg.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.SubServiceBean;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteUtil;
import com.rallevel.yzg.sqlite.SubServiceDao;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SubServiceDaoImpl implements SubServiceDao {

    /**
     * The page number is multiplied by this to form the query's LIMIT, so page 3 reads up to 30
     * rows.
     */
    private static final int PAGE_SIZE = 10;
    public static final String TABLE_NAME = "subservice_table_name";


    @Override
    public long insert(SubServiceBean bean, boolean isCheck) {
        // A null bean returns -1 without opening the database, which is the same value a failed
        // insert returns.
        if (bean == null) {
            return -1;
        }
        // With isCheck set, the row for this msgId is overwritten if one exists, instead of a
        // second row being added. The lookup and the write each open and close their own database.
        if (isCheck) {
            boolean isExit = check(bean.getMsgId());
            return isExit ? updataData(bean) : insertToTable(bean);
        } else {
            return insertToTable(bean);
        }
    }

    @Override
    public List<SubServiceBean> selectSysMeData(int page, long serviceId) {
        return selectDataListFromTable(page, serviceId);
    }

    @Override
    public long updataData(SubServiceBean sysbean) {
        if (sysbean == null) {
            return -1;
        }
        return updataDataToTable(sysbean);
    }

    @Override
    public boolean check(long msgId) {
        return checkInTable(msgId);
    }

    @Override
    public long getLocalDataSize() {
        return  getLocalDataSize2();
    }


    /**
     * 插入数据
     */
    private long insertToTable(SubServiceBean bean) {
        long row = -1;
        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new DatabaseHelper(BaseApplication.getContext());
            db = dbHelper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("serviceId", bean.getServiceId());
            cv.put("msgId", bean.getMsgId());
            cv.put("isRead", bean.getIsRead());
            cv.put("title", bean.getTitle());
            cv.put("content", bean.getContent());
            cv.put("linkUrl", bean.getLinkUrl());
            cv.put("publishTime", bean.getPublishTime());
            cv.put("summaryInfo", bean.getSummaryInfo());
            // SQLiteDatabase insert returns the new row ID, or -1 if the insert fails. If an
            // exception is thrown, row also stays -1.
            row = NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, cv);
            LogUtils.d("插入数据成功", "插入数据库row==》" + row);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dbHelper, db);
        }
        return row;

    }

    /**
     * 更新数据
     **/
    private long updataDataToTable(SubServiceBean sysbean) {
        long count = -1l;
        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new DatabaseHelper(BaseApplication.getContext());
            db = dbHelper.getReadableDatabase();
            String whereClause = "msgId = ?";
            // The long msgId is turned into a string because update takes its bind arguments as
            // strings.
            String[] whereValue = {sysbean.getMsgId() + ""};
            ContentValues cv = new ContentValues();
            cv.put("serviceId", sysbean.getServiceId());
            cv.put("msgId", sysbean.getMsgId());
            cv.put("isRead", sysbean.getIsRead());
            cv.put("title", sysbean.getTitle());
            cv.put("content", sysbean.getContent());
            cv.put("linkUrl", sysbean.getLinkUrl());
            cv.put("publishTime", sysbean.getPublishTime());
            cv.put("summaryInfo", sysbean.getSummaryInfo());
            /** count==更新数据的条数 */
            count = NBSSQLiteInstrumentation.update(db, TABLE_NAME, cv, whereClause, whereValue);
            // The update changes every row whose msgId matches, and count is the number of rows
            // changed. It is 0 when nothing matched.
            LogUtils.d("updataData", "updataData count===》" + count);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dbHelper, db);
        }

        // If an exception was thrown, count stays -1, which callers can tell apart from 0 (no
        // match).
        return count;
    }

    /**
     * 校验ID是否在数据库中
     *
     * @return true 以存在
     **/
    private boolean checkInTable(long msgId) {
        boolean isExist = false;
        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHelper = new DatabaseHelper(BaseApplication.getContext());
            db = dbHelper.getReadableDatabase();
            String[] selectionArgs = {"" + msgId};
            cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, null, "msgId=?", selectionArgs, null, null, null);
            // Any matching row, including one of several duplicates, makes the result true.
            if (cursor.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dbHelper, db, cursor);
        }
        return isExist;
    }


    /**
     * 根据子服务ID分页查询系统信息
     */
    private List<SubServiceBean> selectDataListFromTable(int page, long serviceId) {

        // The offset stays 0 while the limit grows with the page number, so each call returns
        // every row of pages 1 through page. For example, page 2 gives LIMIT 20 OFFSET 0, the 20
        // newest rows. Page 0 gives LIMIT 0 and an empty list, and a negative page gives a
        // negative LIMIT, which SQLite treats as no limit.
        int offSet = 0;
        int pageSize = PAGE_SIZE * page;

        List<SubServiceBean> serviceListCache = null;
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new DatabaseHelper(BaseApplication.getContext());
            db = dbHelper.getReadableDatabase();
            //正序
            String sql = "SELECT * FROM (SELECT * FROM " + TABLE_NAME +
                    " WHERE serviceId=" + serviceId +
                    " ORDER BY publishTime DESC) " +
                    "LIMIT " + pageSize + " OFFSET " + offSet;
            // The inner query sorts this service's rows newest first, and the outer LIMIT then
            // keeps the newest pageSize of them.
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            serviceListCache = new ArrayList<SubServiceBean>();
            LogUtils.d("cursor.getCount()", "cursor.getCount()==>" + cursor.getCount());
            // Walking the cursor from last to first reverses the newest-first order, so the list
            // runs oldest to newest within the selected rows. For example, publishTime 9, 7, 4 in
            // the cursor becomes 4, 7, 9 in the list.
            if (cursor.moveToLast()) {
                do {

                    SubServiceBean bean = new SubServiceBean();
                    bean.setServiceId(cursor.getLong(cursor.getColumnIndex("serviceId")));
                    bean.setMsgId(cursor.getLong(cursor.getColumnIndex("msgId")));
                    bean.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
                    bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    bean.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
                    bean.setPublishTime(cursor.getLong(cursor.getColumnIndex("publishTime")));
                    bean.setSummaryInfo(cursor.getString(cursor.getColumnIndex("summaryInfo")));
                    serviceListCache.add(bean);

                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rows collected before a failure are dropped, and an empty list is returned in their
            // place.
            serviceListCache = new ArrayList<SubServiceBean>();
        } finally {
            SqliteUtil.closeSqlite(dbHelper, db, cursor);
        }

        return serviceListCache;
    }

    /**
     * 查询本地数据总条数
     */
    private long getLocalDataSize2() {
        long size = 0;
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new DatabaseHelper(BaseApplication.getContext());
            db = dbHelper.getReadableDatabase();
            // The count covers the whole table, across all serviceId values, not the rows of one
            // service.
            String sql = "SELECT COUNT(*) FROM " + TABLE_NAME;
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            // COUNT(*) always returns exactly one row, so column 0 holds the total. If the query
            // throws, size stays 0.
            cursor.moveToFirst();
            size = cursor.getLong(0);
            LogUtils.d("cursor.size()", size + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dbHelper, db, cursor);
        }

        return size;
    }


}
