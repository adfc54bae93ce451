/*
 * Stores and reads ApplicationBean records in one SQLite table, using serviceId as the column that
 * update and existence checks match on. Each public method is synchronized, replaces null input,
 * and hands off to a private helper. Each helper opens a fresh DatabaseHelper, runs one statement
 * through the instrumentation wrapper, and closes the helper, database and cursor in a finally
 * block. insert can work as an upsert: it calls check on the serviceId and then either updates or
 * inserts. The select helpers copy every column of each row into a new bean, and any exception
 * while reading returns an empty list rather than a partial one.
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
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.sqlite.AppInfoDao;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object for the module table; all public methods lock on this instance, so calls made
 * through one shared object run one at a time.
 */
@NBSInstrumented
public class AppInfoDaoImpl implements AppInfoDao {

    /**
     * Table that every statement in this class reads or writes; it must match the table created by
     * DatabaseHelper.
     */
    private static final String TABLE_NAME = "appinfor_table_name";
    /**
     * Kept only to build a new DatabaseHelper for each operation; no database handle is held
     * between calls.
     */
    private Context mContext;

    public AppInfoDaoImpl(Context context) {
        mContext = context;
    }

    /**
     * Returns -1 for a null bean. With isCheck set, a serviceId already in the table is updated
     * and the update's result is returned; otherwise a new row is inserted and its row id is
     * returned.
     */
    @Override
    public synchronized long insert(ApplicationBean appbean, boolean isCheck) {
        if (null == appbean) {
            return -1;
        }
        if (isCheck) {
            // If the lookup itself fails, check returns false, so this path falls through to an
            // insert.
            boolean ischeck = check(appbean.getServiceId());
            if (ischeck) {
                return updataData(appbean);
            } else {
                return insertToTable(appbean);
            }
        } else {
            // Without the check, a second insert for the same serviceId adds another row unless
            // the table's own constraints reject it.
            return insertToTable(appbean);
        }

    }


    /**
     * Returns -1 for a null bean; otherwise returns the count of rows whose serviceId matched,
     * which is 0 when the row does not exist yet.
     */
    @Override
    public synchronized long updataData(ApplicationBean appbean) {
        if (null == appbean) {
            return -1;
        }
        return updataDataFromTable(appbean);
    }

    /**
     * True when at least one row has this serviceId; false when none does or the query throws.
     */
    @Override
    public synchronized boolean check(long serviceId) {
        return checkFromTable(serviceId);
    }

    /**
     * Returns every row as a bean, or an empty list if reading fails; it never returns null.
     */
    @Override
    public synchronized List<ApplicationBean> selectAllSysMeData() {
        return selectAllSysMeDataFromTable();
    }

    /**
     * A null class is treated as the empty string, so it only matches rows whose stored
     * serviceClass is exactly "".
     */
    @Override
    public synchronized List<ApplicationBean> selectSysMeData(String serviceClass) {
        if (serviceClass == null) {
            serviceClass = "";
        }
        return selectSysMeDataFromTable(serviceClass);
    }

    /**
     * A null term becomes "", which the helper turns into the pattern "%%", so every row with a
     * non-null name is returned.
     */
    @Override
    public synchronized List<ApplicationBean> selectMessageKeyData(String search_context) {
        if (search_context == null) {
            search_context = "";
        }
        return selectMessageKeyDataFromTable(search_context);
    }

    /**
     * 插入数据
     *
     * @param appbean 模块数据
     */
    private long insertToTable(ApplicationBean appbean) {
        // Stays -1 if anything below throws, which is how callers see a failed insert.
        long rowId = -1;
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DatabaseHelper(mContext);
            db = helper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("serviceId", appbean.getServiceId());
            cv.put("name", appbean.getName());
            cv.put("applyUserId", appbean.getApplyUserId());
            cv.put("description", appbean.getDescription());
            // serviceClass is stored as given, and selectSysMeDataFromTable later matches it
            // exactly.
            cv.put("serviceClass", appbean.getServiceClass());
            //处理 className case
            if (CommonUtils.isNotEmpty(appbean.getClassName())) {
                cv.put("className", appbean.getClassName());
            } else {
                // Null or empty class names are stored as "", so this column never gets null from
                // this method.
                cv.put("className", "");
            }
            cv.put("ftype", appbean.getFtype());
            cv.put("logo", appbean.getLogo());
            cv.put("isApp", appbean.getIsApp());
            cv.put("fkey", appbean.getFkey());
            cv.put("fstatus", appbean.getFstatus());
            cv.put("appLink", appbean.getAppLink());
            cv.put("fversion", appbean.getFversion());
            // Stored as given; selectSysMeDataFromTable later compares the read-back string with
            // "1" and parses it as an int.
            cv.put("isSub", appbean.getIsSub());// 是否已订阅
            cv.put("subType", appbean.getSubType());
            cv.put("isDhBar", appbean.getIsDhBar());
            // For any non-null db this test is true, so the insert goes through the
            // instrumentation wrapper.
            if (db instanceof SQLiteDatabase) {
                rowId = NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, cv);
            } else {
                rowId = db.insert(TABLE_NAME, null, cv);
            }
            LogUtils.d("插入数据成功", "插入数据库row==》" + rowId);
        } catch (Exception ec) {
            ec.printStackTrace();
        } finally {
            // Runs on success and on failure, so every call opens and releases its own connection.
            SqliteUtil.closeSqlite(helper, db);
        }
        return rowId;
    }

    /**
     * 更新数据
     *
     * @param appbean
     */
    private long updataDataFromTable(ApplicationBean appbean) {
        // Holds the number of affected rows, not a row id, once the update succeeds; -1 means an
        // exception was caught.
        long rowId = -1;
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DatabaseHelper(mContext);
            db = helper.getReadableDatabase();
            LogUtils.d("msgId", "updataData===》");
            String where = "serviceId = ?";
            // The long serviceId is bound as text, for example 42 becomes "42", which SQLite
            // compares against the stored column value.
            String[] whereValue = {appbean.getServiceId() + ""};
            ContentValues cv = new ContentValues();
            // serviceId is written back with the same value that the where clause matched, so the
            // key of the row does not change.
            cv.put("serviceId", appbean.getServiceId());
            cv.put("name", appbean.getName());
            cv.put("applyUserId", appbean.getApplyUserId());
            cv.put("description", appbean.getDescription());
            cv.put("serviceClass", appbean.getServiceClass());
            if (CommonUtils.isNotEmpty(appbean.getClassName())) {
                cv.put("className", appbean.getClassName());
            } else {
                // Same null-to-empty rule as in insertToTable, so both write paths store class
                // names the same way.
                cv.put("className", "");
            }
            cv.put("ftype", appbean.getFtype());
            cv.put("logo", appbean.getLogo());
            cv.put("isApp", appbean.getIsApp());
            cv.put("fkey", appbean.getFkey());
            cv.put("fstatus", appbean.getFstatus());
            cv.put("appLink", appbean.getAppLink());
            cv.put("fversion", appbean.getFversion());
            cv.put("isSub", appbean.getIsSub());// 是否已订阅

            cv.put("subType", appbean.getSubType());
            cv.put("isDhBar", appbean.getIsDhBar());

            if (db instanceof SQLiteDatabase) {
                // All columns of every row matching the serviceId are overwritten, including those
                // whose bean values are null.
                rowId = NBSSQLiteInstrumentation.update(db, TABLE_NAME, cv, where,
                        whereValue);
            } else {
                rowId = db.update(TABLE_NAME, cv, where, whereValue);
            }

        } catch (Exception ec) {
            ec.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(helper, db);
        }
        return rowId;
    }

    /**
     * 查询该条数据是否存在
     *
     * @param serviceId
     * @return 是否存在
     */
    private boolean checkFromTable(long serviceId) {
        // Defaults to false, so a failed query reads as "not present".
        boolean isExistence = false;
        Cursor cursor = null;
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DatabaseHelper(mContext);
            db = helper.getReadableDatabase();
            String sqmsellect = "serviceId = ?";
            String[] mSelectionArgs = {serviceId + ""};
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, null, sqmsellect,
                        mSelectionArgs, null, null, null);
            } else {
                cursor = db.query(TABLE_NAME, null, sqmsellect,
                        mSelectionArgs, null, null, null);
            }
            // Only whether a first row exists matters; the column values are never read.
            if (cursor.moveToFirst()) {
                isExistence = true;
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        } finally {
            // The cursor is closed as well, because it may still be open when the method returns
            // or throws.
            SqliteUtil.closeSqlite(helper, db, cursor);
        }
        return isExistence;
    }


    /**
     * 查询所有的数据
     */
    private List<ApplicationBean> selectAllSysMeDataFromTable() {
        Cursor cursor = null;
        // Stays null only until the list is created; both the success path and the catch block
        // return a list.
        List<ApplicationBean> mSearchAll = null;
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DatabaseHelper(mContext);
            db = helper.getReadableDatabase();
            String sqlall = "select * from " + TABLE_NAME;
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sqlall, null);
            } else {
                cursor = db.rawQuery(sqlall, null);
            }
            mSearchAll = new ArrayList<>();
            // moveToFirst guards the empty table; the loop then visits positions 0 to count minus
            // one, for example 0, 1 and 2 for three rows.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    ApplicationBean appInforbean = new ApplicationBean();
                    // serviceId and ftype are read as strings and parsed. A null or non-numeric
                    // value throws, and the catch discards every row read so far.
                    appInforbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
                    appInforbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    appInforbean.setApplyUserId(cursor.getString(cursor.getColumnIndex("applyUserId")));
                    appInforbean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    appInforbean.setServiceClass(cursor.getString(cursor.getColumnIndex("serviceClass")));
                    appInforbean.setClassName(cursor.getString(cursor.getColumnIndex("className")));
                    appInforbean.setFtype(Long.parseLong(cursor.getString(cursor.getColumnIndex("ftype"))));
                    appInforbean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    appInforbean.setIsApp(cursor.getString(cursor.getColumnIndex("isApp")));
                    appInforbean.setFkey(cursor.getString(cursor.getColumnIndex("fkey")));
                    appInforbean.setFstatus(cursor.getString(cursor.getColumnIndex("fstatus")));
                    appInforbean.setAppLink(cursor.getString(cursor.getColumnIndex("appLink")));
                    appInforbean.setFversion(cursor.getString(cursor.getColumnIndex("fversion")));
                    // isSub, subType and isDhBar must hold integer text. For example "1" parses to
                    // 1, while null makes parseInt throw and empties the result.
                    appInforbean.setIsSub(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub"))));

                    appInforbean.setSubType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("subType"))));

                    appInforbean.setIsDhBar(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isDhBar"))));
                    mSearchAll.add(appInforbean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part-way through yields an empty list, never the rows collected before the
            // bad one.
            mSearchAll = new ArrayList<>();
        } finally {
            SqliteUtil.closeSqlite(helper, db, cursor);
        }
        return mSearchAll;
    }

    /**
     * 查询指定 serviceClass 下已订阅的数据
     */
    private List<ApplicationBean> selectSysMeDataFromTable(String serviceClass) {
        Cursor cursor = null;
        List<ApplicationBean> mSearchAll = null;
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DatabaseHelper(mContext);
            db = helper.getReadableDatabase();
            // The whole table is queried, and the class filter is applied row by row below.
            String sqlall = "select * from " + TABLE_NAME;
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sqlall, null);
            } else {
                cursor = db.rawQuery(sqlall, null);
            }
            mSearchAll = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String app_serviceClass = cursor.getString(cursor.getColumnIndex("serviceClass"));

                    // Rows are filtered by serviceClass here in Java, not in SQL, so every row in
                    // the table is read on each call. The caller's value is never null, so it is
                    // the receiver of equals and a null stored value simply does not match.
                    if (serviceClass.equals(app_serviceClass)) {
                        ApplicationBean appInforbean = new ApplicationBean();
                        appInforbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
                        appInforbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                        appInforbean.setApplyUserId(cursor.getString(cursor.getColumnIndex("applyUserId")));
                        appInforbean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        appInforbean.setServiceClass(cursor.getString(cursor.getColumnIndex("serviceClass")));
                        appInforbean.setClassName(cursor.getString(cursor.getColumnIndex("className")));
                        appInforbean.setFtype(Long.parseLong(cursor.getString(cursor.getColumnIndex("ftype"))));
                        appInforbean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                        appInforbean.setIsApp(cursor.getString(cursor.getColumnIndex("isApp")));
                        appInforbean.setFkey(cursor.getString(cursor.getColumnIndex("fkey")));
                        appInforbean.setFstatus(cursor.getString(cursor.getColumnIndex("fstatus")));
                        appInforbean.setAppLink(cursor.getString(cursor.getColumnIndex("appLink")));
                        appInforbean.setFversion(cursor.getString(cursor.getColumnIndex("fversion")));
                        // All numeric columns are parsed before the subscription test, so a row
                        // with bad numbers fails the whole call even if it would have been
                        // skipped.
                        appInforbean.setIsSub(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub"))));

                        appInforbean.setSubType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("subType"))));

                        appInforbean.setIsDhBar(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isDhBar"))));
                        // Only rows whose isSub reads back as the text "1" are kept. Values such
                        // as 0 or 2 are dropped after their bean has been built.
                        if ("1".equals(cursor.getString(cursor.getColumnIndex("isSub")))) {
                            mSearchAll.add(appInforbean);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As in the other readers, any failure returns an empty list rather than the matches
            // found so far.
            mSearchAll = new ArrayList<>();
        } finally {
            SqliteUtil.closeSqlite(helper, db, cursor);
        }
        return mSearchAll;
    }

    /**
     * 根据名称模糊查询模块信息
     *
     * @param search_context
     */
    private List<ApplicationBean> selectMessageKeyDataFromTable(String search_context) {
        Cursor cursor = null;
        List<ApplicationBean> mSearchAll;
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DatabaseHelper(mContext);
            db = helper.getReadableDatabase();
            mSearchAll = new ArrayList<>();
            // The term is bound as a parameter rather than joined into the SQL text; SQLite's
            // default LIKE ignores case for ASCII letters.
            String sqlall = "select * from " + TABLE_NAME + " where name like ?  ";
            // Wraps the term for a substring match: "bus" becomes "%bus%". Any % or _ typed by the
            // user also act as wildcards.
            String[] selectionArgs = {"%" + search_context + "%"};
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sqlall, selectionArgs);
            } else {
                cursor = db.rawQuery(sqlall, selectionArgs);
            }
            // Rows are mapped the same way as in selectAllSysMeDataFromTable, with the same parse
            // rules for the numeric columns.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    ApplicationBean appInforbean = new ApplicationBean();
                    appInforbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
                    appInforbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    appInforbean.setApplyUserId(cursor.getString(cursor.getColumnIndex("applyUserId")));
                    appInforbean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    appInforbean.setServiceClass(cursor.getString(cursor.getColumnIndex("serviceClass")));
                    appInforbean.setClassName(cursor.getString(cursor.getColumnIndex("className")));
                    appInforbean.setFtype(Long.parseLong(cursor.getString(cursor.getColumnIndex("ftype"))));
                    appInforbean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    appInforbean.setIsApp(cursor.getString(cursor.getColumnIndex("isApp")));
                    appInforbean.setFkey(cursor.getString(cursor.getColumnIndex("fkey")));
                    appInforbean.setFstatus(cursor.getString(cursor.getColumnIndex("fstatus")));
                    appInforbean.setAppLink(cursor.getString(cursor.getColumnIndex("appLink")));
                    appInforbean.setFversion(cursor.getString(cursor.getColumnIndex("fversion")));
                    appInforbean.setIsSub(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub"))));

                    appInforbean.setSubType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("subType"))));

                    appInforbean.setIsDhBar(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isDhBar"))));
                    mSearchAll.add(appInforbean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error in the query or in any row's parsing returns an empty list to the caller.
            mSearchAll = new ArrayList<>();
        } finally {
            SqliteUtil.closeSqlite(helper, db, cursor);
        }
        return mSearchAll;
    }

}
