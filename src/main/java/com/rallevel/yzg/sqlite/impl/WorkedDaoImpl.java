/*
 * Stores to-do messages (ToduMsgBean) in a local SQLite table and reads them back. Each public
 * method is synchronized on the instance and hands off to a private helper. Each helper opens its
 * own DatabaseHelper, runs one SQL operation and hands the helper, database and any cursor to
 * SqliteUtil.closeSqlite in a finally block. With needCheck set, insert calls check and then
 * either updata or the raw insert while holding the same monitor, so other calls on this instance
 * cannot slip between the lookup and the write. Insert also keeps the largest creationDate seen in
 * shared preferences. Failures are reported as -1, false or an empty list rather than thrown.
 */
package com.rallevel.yzg.sqlite.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.bean.ToduMsgBean;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteUtil;
import com.rallevel.yzg.sqlite.WorkedDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：待办的数据库操作
 */

public class WorkedDaoImpl implements WorkedDao {
    /**
     * Single table every query here targets; column names are written inline in each method.
     */
    private static final String TABLE_NAME = "worked_table_name";
    /**
     * Kept only to build a fresh DatabaseHelper for every operation.
     */
    private Context mContext;

    public WorkedDaoImpl(Context context) {
        this.mContext = context;
    }

    /**
     * 插入数据
     *
     * @param sysbean 被添加的数据
     * @param needCheck true：检查这条数据是否已经存在数据库，存在就更新，不存在就添加。false：直接添加
     * @return -1：添加错误，其他值（表的行数row）：添加到数据库中的位置                 */
    @Override
    public synchronized long insert(ToduMsgBean sysbean,boolean needCheck) {

        // -1 is the failure value callers see, also returned for a null bean.
        long row = -1;
        if (sysbean == null) {
            return row;
        }
        // Re-entering check and updata is fine because synchronized is reentrant on this same
        // instance.
        if (needCheck) {
            boolean isExist = check(sysbean.getId());
            if (isExist) {
                row = updata(sysbean);
            } else {
                row = insertToTable(sysbean);
            }
        }else{
            row = insertToTable(sysbean);
        }
        return row;
    }

    /**
     * 更新数据
     * @param sysbean 被更新的数据
     * @return -1：更新错误，其他值：被更新的行数
     */

    @Override
    public synchronized long updata(ToduMsgBean sysbean) {
        long row = -1;
        if (sysbean == null) {
            return row;
        }

        // Returns the count of rows matched by id, so 0 means no row had this id, and -1 means an
        // exception.
        row = updataFormTable(sysbean);
        return row;
    }

    /**
     * 查找一页数据
     * @param page 页数
     * @return 一页信息
     */
    @Override
    public synchronized List<ToduMsgBean> selectSysMeData(int page) {
        List<ToduMsgBean> msgbeanList = selectSysMeDataFromTable(page);
        return msgbeanList;
    }

    /**
     * 删除数据
     * @param id 要删除的数据的id
     * @return -1：出错 0：ID为id的数据不存在，其他：删除成功
     */

    @Override
    public synchronized long delete(long id) {
        return deleteFromTable(id);
    }



    /**
     * 查找数据库中是否存在id为此对象的数据
     * @param id id
     * @return false:id为此对象的数据不存在
     */
    @Override
    public synchronized boolean check(long id) {
        return checkFromTable(id);
    }

     /**插入数据方法*/
    private long insertToTable(ToduMsgBean sysbean) {
        long row = -1;
        SQLiteDatabase db = null;
        DatabaseHelper dbHelper = null;

        try {
            // A new helper is created per call and released in finally, so no connection outlives
            // one method.
            dbHelper = new DatabaseHelper(mContext);
            db = dbHelper.getReadableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("id", sysbean.getId());
            cv.put("creationDate" , sysbean.getCreationDate());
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

            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            row = db.insert(TABLE_NAME, null, cv);
            LogUtils.d("插入数据成功","插入数据库row==》"+row);

            //添加一个最新的创建时间头
            if (CommonUtils.isNotEmpty(sysbean.getCreationDate())){
                String newtime = SharePreferenceUtil
                        .getStringValue(SharePreferenceUtil.SQL_WORKED_NEWTIME, "");
                // First run: seed the preference with this bean's date so the parse below has a
                // number.
                if (CommonUtils.isEmpty(newtime)){
                    SharePreferenceUtil
                            .setStringValue(SharePreferenceUtil.SQL_WORKED_NEWTIME, ""+sysbean.getCreationDate());
                    newtime = SharePreferenceUtil
                            .getStringValue(SharePreferenceUtil.SQL_WORKED_NEWTIME, "");
                }
                // Example: stored 1000, bean 1500 gives stored 1500; a bean at 800 leaves 1000.
                if (Long.parseLong(newtime) < sysbean.getCreationDate()){
                    SharePreferenceUtil
                            .setStringValue(SharePreferenceUtil.SQL_WORKED_NEWTIME, ""+sysbean.getCreationDate());
                }
            }




        } catch (Exception e) {
            e.printStackTrace();
            row = -1;
        } finally {
           // Runs on success and failure alike, so the helper and database are always passed on.
           SqliteUtil.closeSqlite(dbHelper,db);
        }

        return row;
    }

    /**更新数据*/
    private long updataFormTable(ToduMsgBean sysbean) {
        long row = -1;
        SQLiteDatabase db = null;
        DatabaseHelper dbHelper = null;

        try {
            dbHelper = new DatabaseHelper(mContext);
            db = dbHelper.getReadableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("id", sysbean.getId());
            cv.put("creationDate" , sysbean.getCreationDate());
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

            // Matches on id only; the id column itself is rewritten with the same value.
            String where = "id = ?";
            String[] whereValue = { sysbean.getId() + ""};
            // Returns the count of updated rows.
            row = db.update(TABLE_NAME, cv, where, whereValue);
            LogUtils.d("更新数据库","更新数据库row==》"+row);


        } catch (Exception e) {
            row = -1;
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dbHelper,db);
        }
        return row;
    }

    /** 从最新的一条开始倒序查找前(page + 1) * 10条数据 */
    private List<ToduMsgBean> selectSysMeDataFromTable(int page) {

        SQLiteDatabase db = null;
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        List<ToduMsgBean> allSysMsgList = null;
        // Row count wanted: page 0 gives 10, page 1 gives 20, page -1 gives 0, so an empty list.
        int numend = (page + 1) * 10;
        try {
            dbHelper = new DatabaseHelper(mContext);
            db = dbHelper.getReadableDatabase();
            allSysMsgList = new ArrayList<ToduMsgBean>();

                String sqlall = "select * from " + TABLE_NAME;
                cursor = db.rawQuery(sqlall, null);
                int referNum;
                // Clamp to the rows that exist. Example: 7 rows and page 0 gives referNum 7.
                if(numend < cursor.getCount()){
                    referNum = numend;
                }else {
                    referNum = cursor.getCount();
                }
                if (cursor.moveToFirst()) {
                    LogUtils.d("cursor.getCount()","cursor.getCount()==>" + cursor.getCount());
                    // Walks the cursor from its last position backward, taking referNum rows. With
                    // 25 rows and page 0 it reads positions 24 to 15. Page 1 reads 24 to 5, so
                    // each page includes the earlier pages too.
                    for (int i = cursor.getCount() - 1; i >= 0 && referNum > 0; i--, referNum--) {
                        cursor.moveToPosition(i);
                        ToduMsgBean sysmsgbean = new ToduMsgBean();

                        // Numbers are read as strings and parsed; a null or non-numeric value
                        // throws, and the catch then discards the whole list.
                        sysmsgbean.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("id"))));
                        sysmsgbean.setCreationDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("creationDate"))));
                        sysmsgbean.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                        // Null or empty publisherCode is normalised to "" so callers need not
                        // null-check it.
                        if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("publisherCode")))){
                            sysmsgbean.setPublisherCode(cursor.getString(cursor.getColumnIndex("publisherCode")));
                        }else {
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

                        allSysMsgList.add(sysmsgbean);

                    }

                }


        } catch (Exception e) {
            e.printStackTrace();
            // After any failure, callers get an empty list, never null and never a partial page.
            allSysMsgList = new ArrayList<ToduMsgBean>();
        } finally {
           SqliteUtil.closeSqlite(dbHelper,db,cursor);
        }

        return allSysMsgList;

    }

    /** 删除ID为id的数据 */
    private long deleteFromTable(long id) {

        long row = -1;
        SQLiteDatabase db = null;
        DatabaseHelper dbHelper = null;

        try {
            dbHelper = new DatabaseHelper(mContext);
            db = dbHelper.getReadableDatabase();

            String where = "id = ?";
            String[] whereValue = { id + "" };
            // Returns the number of deleted rows: 0 when no row has this id.
            row = db.delete(TABLE_NAME, where, whereValue);

        } catch (Exception e) {
            row = -1;
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(dbHelper,db);
        }
        return row;
    }

    /**　查询ID为id的数据是否存在 */
    private boolean checkFromTable(long id) {

        SQLiteDatabase db = null;
        boolean ishas = false;
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;

        try {
            dbHelper = new DatabaseHelper(mContext);
            db = dbHelper.getReadableDatabase();

            String selection = "id = ?";
            String[] selectionArgs = {id + ""};

            cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            // moveToFirst is true when at least one row matched this id.
            if (cursor.moveToFirst()) {
                ishas = true;
            } else {
                ishas = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ishas = false;
        } finally {
           SqliteUtil.closeSqlite(dbHelper,db,cursor);
        }
        return ishas;
    }

}
