/*
 * Stores and reads message list entries, one MessageSubBean per row, in a single SQLite table.
 * Each method that touches the database builds a new DatabaseHelper from the held Context, runs
 * one statement through NBSSQLiteInstrumentation, and closes its resources in a finally block
 * through SqliteUtil.closeSqlite. The readers copy every column of each row into a bean, then
 * filter in Java by isSub, subType or serviceId, while insert and update fill defaults for some
 * missing fields. insertMessageList takes a snapshot of the table, inserts each bean, overwrites
 * rows whose serviceId already existed, and clears isDelete when the incoming lastMsgTime is
 * newer. Failures are caught and come back as -1, false or an empty list.
 */
package com.rallevel.yzg.sqlite.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.FirstMessageDao;
import com.rallevel.yzg.sqlite.SqliteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Eight public methods are synchronized on this instance; selectSubTypeData, electSubTypeDataZZDY
 * and updataData are not. The lock is reentrant, so insertMessageList can call the synchronized
 * insert, select and setIsDelete methods while it already holds the lock.
 */
@NBSInstrumented
@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class FirstMessageDaoImpl implements FirstMessageDao {
    // Held for the life of the DAO and passed to a new DatabaseHelper at the start of every
    // database method, so each call works with its own helper.
    private Context mContext;

    public FirstMessageDaoImpl(Context context) {
        this.mContext = context;
    }

    // Every statement in this class targets this one table. The name is concatenated into the SQL
    // text, and row columns are then looked up by name through getColumnIndex.
    private static final String TABLE_NAME = "firstmessage_table_name";

    // Returns all rows with no filtering, built by selectSysMeDataFromTable. An empty table or any
    // read failure gives an empty list, not null.
    @Override
    public synchronized List<MessageSubBean> selectSysMeData() {
        return selectSysMeDataFromTable();
    }

    // Returns rows whose isDelete text is '0' and whose isSub is either null or 1, via
    // selecthaveMeDataFromTable.
    @Override
    public synchronized List<MessageSubBean> selecthaveMeData() {
        return selecthaveMeDataFromTable();
    }

    // Narrows the non-deleted rows further to subType 0, allowing isSub to be null or 1. This
    // method is not synchronized, so it can run while another thread is inside a synchronized
    // write.
    @Override
    public List<MessageSubBean> selectSubTypeData() {
        return selectsubTypeDataFromTable();
    }

    // Returns non-deleted rows whose stored isSub text is exactly "1" and whose subType is 1.
    // Unlike selectSubTypeData, a null isSub excludes the row. This method is not synchronized.
    @Override
    public List<MessageSubBean> electSubTypeDataZZDY() {
        return selectsubTypeDataFromTableZZDY();
    }

    // Name search: returns rows whose name contains key anywhere, except those with serviceId -1.
    @Override
    public synchronized List<MessageSubBean> selectMessageKeyData(String key) {
        return selectMessageKeyDataFromTable(key);
    }

    // Counts calls to insert on this instance for the log line below. It starts at 1 and is only
    // read for logging, so it has no part in any stored value.
    int i = 1;

    // Inserts one bean as a new row. Returns the row id from insertMessageIntoTable, or -1 when
    // the bean is null or the insert fails.
    @Override
    public synchronized long insert(MessageSubBean sysbean) {
        // The log and the increment come before the null check, so a rejected null bean still
        // advances the counter.
        Log.e("===65  i", "i===>" + i);
        i++;
        if (sysbean == null) {
            return -1;
        }
        return insertMessageIntoTable(sysbean);
    }

    // Merges a batch into the table through insertMessageListToTable. A null or empty list returns
    // at once without reading the table.
    @Override
    public synchronized void insertMessageList(List<MessageSubBean> beanList) {
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        insertMessageListToTable(beanList);
    }

    // Overwrites the row that has the bean's serviceId. Returns the number of affected rows (0
    // when no row matches), or -1 for a null bean or a failed update. It does not take this
    // instance's lock.
    @Override
    public long updataData(MessageSubBean bean) {
        if (bean == null) {
            return -1;
        }
        return updataDataFromTable(bean);
    }

    // Removes every row but keeps the table. Failures are printed and swallowed, so the caller
    // gets no signal.
    @Override
    public synchronized void cleanTable() {
        // Declared before the try so the finally block can close them even when creating the
        // helper or opening the database fails. closeSqlite then receives null for anything not
        // yet created.
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            // There is no WHERE clause, so all rows match, including those flagged as deleted or
            // pinned.
            String sqlall = "DELETE FROM " + TABLE_NAME;
            if (database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(database, sqlall);
            } else {
                database.execSQL(sqlall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the delete threw, so the helper and database are released on
            // both paths.
            SqliteUtil.closeSqlite(databaseHelper, database);
        }
    }

    // Sets the isTop flag on every row with the given serviceId and reports whether any row
    // changed. A serviceId with no row gives false, the same result as a failure.
    @Override
    public synchronized boolean setIsTop(long serviceId, boolean needShowInTop) {
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            String top = needShowInTop ? "1" : "0";
            // isTop is written as the text '1' or '0'. serviceId is bound as its decimal text.
            ContentValues cv = new ContentValues();
            cv.put("isTop", top);
            // The id becomes its decimal text for the ? placeholder; for example, 42 binds as
            // "42".
            String[] whereArgs = {serviceId + ""};
            long rows;
            if (database instanceof SQLiteDatabase) {
                rows = NBSSQLiteInstrumentation.update(database, TABLE_NAME, cv, "serviceId = ?", whereArgs);
            } else {
                rows = database.update(TABLE_NAME, cv, "serviceId = ?", whereArgs);
            }
            // Returns true only if at least one row was updated. Any exception gives false.
            return rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database, cursor);
        }
        return false;
    }

    // Same shape as setIsTop but writes isDelete. Rows are only flagged, never removed, and
    // writing '0' makes a row visible again to the three queries that filter on isDelete='0'.
    @Override
    public synchronized boolean setIsDelete(long serviceId, boolean isDelete) {
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            // The flag is written as text, which matches the literal '0' those queries compare
            // against.
            String delete = isDelete ? "1" : "0";
            ContentValues cv = new ContentValues();
            cv.put("isDelete", delete);
            String[] whereArgs = {serviceId + ""};
            long rows;
            if (database instanceof SQLiteDatabase) {
                rows = NBSSQLiteInstrumentation.update(database, TABLE_NAME, cv, "serviceId = ?", whereArgs);
            } else {
                rows = database.update(TABLE_NAME, cv, "serviceId = ?", whereArgs);
            }
            return rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database, cursor);
        }
        return false;
    }

    //================================================私有方法=========================================
    //数据转换插入表
    private long insertMessageIntoTable(MessageSubBean sysbean) {
        // Copies the bean into a ContentValues, with defaults for missing fields, and inserts it
        // as a new row. isTop and isDelete are not put, so a new row gets whatever the table
        // definition gives them. Returns the new row id, or -1 on an exception;
        // SQLiteDatabase.insert itself also returns -1 when the insert fails.
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        // Assigned on every path, either in the try after the insert or in the catch, so the final
        // return always has a value.
        long result;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            // serviceId is the key that updataDataFromTable, setIsTop and setIsDelete match on
            // later, so it must be set for those calls to find this row.
            cv.put("serviceId", sysbean.getServiceId());
            cv.put("name", sysbean.getName());
            cv.put("applyUserId", sysbean.getApplyUserId());
            cv.put("description", sysbean.getDescription());
            cv.put("ftype", sysbean.getFtype());
            cv.put("logo", sysbean.getLogo());
            cv.put("isApp", sysbean.getIsApp());
            cv.put("fkey", sysbean.getFkey());
            cv.put("fstatus", sysbean.getFstatus());

            // When CommonUtils.isNotEmpty accepts isSub, it is stored as its text; for example,
            // Integer 1 becomes "1". Otherwise it defaults to the number 1, which the filtered
            // readers accept.
            if (CommonUtils.isNotEmpty(sysbean.getIsSub())) {
                cv.put("isSub", "" + sysbean.getIsSub());
            } else {
                cv.put("isSub", 1);
            }
            Log.e("FirstMessageDaoImpl158", "isSub==>" + sysbean.getIsSub());
            Log.e("FirstMessageDaoImpl158", "getName==>" + sysbean.getName());
            cv.put("lastMsgInfo", sysbean.getLastMsgInfo());
            // lastMsgTime, unReadCount and subType default to 0 when CommonUtils.isNotEmpty
            // rejects the value, so the readers can parse these columns as numbers.
            if (CommonUtils.isNotEmpty(sysbean.getLastMsgTime())) {
                cv.put("lastMsgTime", sysbean.getLastMsgTime());
            } else {
                cv.put("lastMsgTime", 0);
            }
            if (CommonUtils.isNotEmpty(sysbean.getUnReadCount())) {
                cv.put("unReadCount", sysbean.getUnReadCount());
            } else {
                cv.put("unReadCount", 0);
            }
            if (CommonUtils.isNotEmpty(sysbean.getSubType())) {
                cv.put("subType", sysbean.getSubType());
            } else {
                cv.put("subType", 0);
            }
            // rongyuntype defaults to an empty string here, whereas updataDataFromTable puts it
            // exactly as the bean holds it.
            if (CommonUtils.isNotEmpty(sysbean.getRongyuntype())) {
                cv.put("rongyuntype", sysbean.getRongyuntype());
            } else {
                cv.put("rongyuntype", "");
            }
            // A missing isClick is stored as the text "false", which Boolean.parseBoolean turns
            // back into false when read.
            if (CommonUtils.isNotEmpty(sysbean.isClick())) {
                cv.put("isClick", sysbean.isClick());
            } else {
                cv.put("isClick", "false");
            }
            if (database instanceof SQLiteDatabase) {
                result = NBSSQLiteInstrumentation.insert(database, TABLE_NAME, null, cv);
            } else {
                result = database.insert(TABLE_NAME, null, cv);
            }
            Log.e("插入数据成功", "插入数据库row==》" + result);
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception is reported as -1, the same value insert gives for a null bean,
            // so callers cannot tell the two apart.
            result = -1;
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database);
        }
        return result;
    }

    //表list吧数据转换插入表
    private void insertMessageListToTable(List<MessageSubBean> list) {
        // A snapshot of the table taken before any insert in this batch. The time comparison below
        // therefore uses the stored values, not the ones just written.
        List<MessageSubBean> allList = new ArrayList<>();//表中原有数据

        // All rows, whatever their isDelete value.
        List<MessageSubBean> sysmeList = selectSysMeData();//所有的数据;

        // Non-deleted rows with isSub null or 1. These are normally already in sysmeList, which is
        // appended first, so the first match for an id is found in the full snapshot.
        List<MessageSubBean> haveList = selecthaveMeData();//未删除的数据

        allList.addAll(sysmeList);
        allList.addAll(haveList);

        Log.e("FirstMessageDaoImpl203=", "FirstMessageDaoImpl===>" + list.size());
        // For each incoming bean: insert first, then look for the same serviceId in the snapshot.
        // Whether the insert adds a second row for an existing id depends on the table's
        // constraints. Either way, the update that follows rewrites every row with that id.
        for (MessageSubBean listBean : list) {
            insert(listBean); //先插入数据
            for (MessageSubBean insertBean : allList) {
                // Long.equals compares the boxed values, so the same id read back from the cursor
                // matches the incoming bean.
                if (insertBean.getServiceId().equals(listBean.getServiceId())) { //判断ID相同的话则更新数据
                    updataData(listBean); //已经存在数据 更新
                    // Example: stored row 7 has lastMsgTime 100 and isDelete '1'. An incoming bean
                    // for id 7 with lastMsgTime 150 is newer, so setIsDelete writes '0' and the
                    // row shows up again in the isDelete='0' queries. With lastMsgTime 90, the
                    // flag stays '1', although the other columns were still updated.
                    if (listBean.getLastMsgTime() > insertBean.getLastMsgTime()) {  //判断时间，如是新消息默认显示
                        setIsDelete(listBean.getServiceId(), false);
                    }
                    // Stops at the first snapshot match, so each incoming bean triggers at most
                    // one update.
                    break;
                }
            }
        }
    }

    //遍历所有表数据
    private List<MessageSubBean> selectSysMeDataFromTable() {
        // Reads every row in the order SQLite returns them and maps each one into a MessageSubBean
        // with no filtering. The same column mapping is repeated in the four readers below.
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<MessageSubBean> allSysMsgList;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            // Created inside the try, and the catch replaces it on failure, so the method never
            // returns null.
            allSysMsgList = new ArrayList<>();
            String sqlall = "select * from " + TABLE_NAME;
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, null);
            } else {
                cursor = database.rawQuery(sqlall, null);
            }
            // moveToFirst also serves as an emptiness check: with zero rows it returns false and
            // the empty list is returned. The loop then visits positions 0 to getCount()-1 with
            // moveToPosition.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // serviceId is read as text and parsed with Long.parseLong. A null or
                    // non-numeric value throws, and the catch below then discards every row
                    // already collected.
                    MessageSubBean sysmsgbean = new MessageSubBean();
                    //数据封装
                    sysmsgbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
                    sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    sysmsgbean.setApplyUserId(cursor.getString(cursor.getColumnIndex("applyUserId")));
                    sysmsgbean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("ftype"))) {
                        sysmsgbean.setFtype(cursor.getString(cursor.getColumnIndex("ftype")));
                    } else {
                        sysmsgbean.setFtype("");
                    }
                    sysmsgbean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    sysmsgbean.setIsApp(cursor.getString(cursor.getColumnIndex("isApp")));
                    sysmsgbean.setFkey(cursor.getString(cursor.getColumnIndex("fkey")));
                    sysmsgbean.setFstatus(cursor.getString(cursor.getColumnIndex("fstatus")));

                    // isSub is parsed only when CommonUtils.isNotEmpty accepts the column text;
                    // for example, "1" becomes 1. Otherwise the bean's isSub is null.
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isSub")))) {
                        sysmsgbean.setIsSub(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub"))));
                    } else {
                        sysmsgbean.setIsSub(null);
                    }

                    sysmsgbean.setLastMsgInfo(cursor.getString(cursor.getColumnIndex("lastMsgInfo")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("lastMsgTime"))) {
                        sysmsgbean.setLastMsgTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastMsgTime"))));
                    } else {
                        sysmsgbean.setLastMsgTime(null);
                    }
                    // unReadCount and subType follow the same rule: parsed with Integer.parseInt
                    // when the text is non-empty, and set to null otherwise.
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("unReadCount")))) {
                        sysmsgbean.setUnReadCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("unReadCount"))));
                    } else {
                        sysmsgbean.setUnReadCount(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("subType")))) {
                        sysmsgbean.setSubType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("subType"))));
                    } else {
                        sysmsgbean.setSubType(null);
                    }
                    sysmsgbean.setRongyuntype(cursor.getString(cursor.getColumnIndex("rongyuntype")));
                    // Boolean.parseBoolean yields true only for the text "true", in any letter
                    // case; any other stored text gives false.
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isClick")))) {
                        sysmsgbean.setClick(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isClick"))));
                    } else {
                        sysmsgbean.setClick(false);
                    }
                    // isTop and isDelete are copied as raw strings, such as the "1" or "0" written
                    // by setIsTop and setIsDelete, without parsing.
                    sysmsgbean.setIsTop(cursor.getString(cursor.getColumnIndex("isTop")));

                    sysmsgbean.setIsDelete(cursor.getString(cursor.getColumnIndex("isDelete")));

                    //数据封装进入集合
                    allSysMsgList.add(sysmsgbean);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a parse failure on a single row, replaces the partial
            // result with an empty list.
            allSysMsgList = new ArrayList<>();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database, cursor);
        }
        return allSysMsgList;
    }

    //遍历未删除的表数据
    private List<MessageSubBean> selecthaveMeDataFromTable() {
        // Same mapping as the full read, but the query is limited to isDelete '0', and a row is
        // kept only when isSub is null or parses to 1.
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<MessageSubBean> allSysMsgList;

        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            allSysMsgList = new ArrayList<>();
            // Compares against the text '0' that setIsDelete writes.
            String sqlall = "select * from " + TABLE_NAME + " where isDelete='0';";
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, null);
            } else {
                cursor = database.rawQuery(sqlall, null);
            }
            // Logs the row count before the isSub filter, so it can be larger than the returned
            // list.
            LogUtils.error("0307", "--getCount----", "==>" + cursor.getCount());

            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    MessageSubBean sysmsgbean = new MessageSubBean();
                    //数据封装
                    sysmsgbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
                    sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    sysmsgbean.setApplyUserId(cursor.getString(cursor.getColumnIndex("applyUserId")));
                    sysmsgbean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("ftype"))) {
                        sysmsgbean.setFtype(cursor.getString(cursor.getColumnIndex("ftype")));
                    } else {
                        sysmsgbean.setFtype("");
                    }
                    sysmsgbean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    sysmsgbean.setIsApp(cursor.getString(cursor.getColumnIndex("isApp")));
                    sysmsgbean.setFkey(cursor.getString(cursor.getColumnIndex("fkey")));
                    sysmsgbean.setFstatus(cursor.getString(cursor.getColumnIndex("fstatus")));

                    Log.e("FirstMessageDaoImpl319", "--isSub----" + cursor.getString(cursor.getColumnIndex("isSub")));
                    Log.e("FirstMessageDaoImpl", "getName===>" + sysmsgbean.getName());
                    Log.e("FirstMessageDaoImpl", "getDescription===>" + sysmsgbean.getDescription());
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isSub")))) {
                        sysmsgbean.setIsSub(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub"))));
                    } else {
                        sysmsgbean.setIsSub(null);
                    }

                    sysmsgbean.setLastMsgInfo(cursor.getString(cursor.getColumnIndex("lastMsgInfo")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("lastMsgTime"))) {
                        sysmsgbean.setLastMsgTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastMsgTime"))));
                    } else {
                        sysmsgbean.setLastMsgTime(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("unReadCount")))) {
                        sysmsgbean.setUnReadCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("unReadCount"))));
                    } else {
                        sysmsgbean.setUnReadCount(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("subType")))) {
                        sysmsgbean.setSubType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("subType"))));
                    } else {
                        sysmsgbean.setSubType(null);
                    }
                    sysmsgbean.setRongyuntype(cursor.getString(cursor.getColumnIndex("rongyuntype")));
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isClick")))) {
                        sysmsgbean.setClick(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isClick"))));
                    } else {
                        sysmsgbean.setClick(false);
                    }
                    sysmsgbean.setIsTop(cursor.getString(cursor.getColumnIndex("isTop")));

                    sysmsgbean.setIsDelete(cursor.getString(cursor.getColumnIndex("isDelete")));

                    //isSub为空或为1时加入集合
                    if (CommonUtils.isEmpty(sysmsgbean.getIsSub())) {
                        // A bean without an isSub value is included.
                        allSysMsgList.add(sysmsgbean);
                    } else {
                        // For a non-empty isSub, the column text is parsed again and the row is
                        // kept only if it equals 1.
                        if (1 == Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub")))) {
                            allSysMsgList.add(sysmsgbean);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As in the other readers, a failure anywhere in the loop returns an empty list, not
            // the rows read so far.
            allSysMsgList = new ArrayList<>();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database, cursor);
        }
        return allSysMsgList;
    }

    //遍历未删除且subType为0的表数据
    private List<MessageSubBean> selectsubTypeDataFromTable() {
        // Non-deleted rows that pass the same isSub test as selecthaveMeDataFromTable and also
        // have subType 0.
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<MessageSubBean> allSysMsgList;

        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            allSysMsgList = new ArrayList<>();
            String sqlall = "select * from " + TABLE_NAME + " where isDelete='0';";
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, null);
            } else {
                cursor = database.rawQuery(sqlall, null);
            }
            Log.e("", "");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    MessageSubBean sysmsgbean = new MessageSubBean();
                    //数据封装
                    sysmsgbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
                    sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    sysmsgbean.setApplyUserId(cursor.getString(cursor.getColumnIndex("applyUserId")));
                    sysmsgbean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("ftype"))) {
                        sysmsgbean.setFtype(cursor.getString(cursor.getColumnIndex("ftype")));
                    } else {
                        sysmsgbean.setFtype("");
                    }
                    sysmsgbean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    sysmsgbean.setIsApp(cursor.getString(cursor.getColumnIndex("isApp")));
                    sysmsgbean.setFkey(cursor.getString(cursor.getColumnIndex("fkey")));
                    sysmsgbean.setFstatus(cursor.getString(cursor.getColumnIndex("fstatus")));

                    LogUtils.d("cursor---", "--isSub----" + cursor.getString(cursor.getColumnIndex("isSub")));

                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isSub")))) {
                        sysmsgbean.setIsSub(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub"))));
                    } else {
                        sysmsgbean.setIsSub(null);
                    }

                    sysmsgbean.setLastMsgInfo(cursor.getString(cursor.getColumnIndex("lastMsgInfo")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("lastMsgTime"))) {
                        sysmsgbean.setLastMsgTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastMsgTime"))));
                    } else {
                        sysmsgbean.setLastMsgTime(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("unReadCount")))) {
                        sysmsgbean.setUnReadCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("unReadCount"))));
                    } else {
                        sysmsgbean.setUnReadCount(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("subType")))) {
                        sysmsgbean.setSubType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("subType"))));
                    } else {
                        sysmsgbean.setSubType(null);
                    }
                    sysmsgbean.setRongyuntype(cursor.getString(cursor.getColumnIndex("rongyuntype")));
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isClick")))) {
                        sysmsgbean.setClick(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isClick"))));
                    } else {
                        sysmsgbean.setClick(false);
                    }
                    sysmsgbean.setIsTop(cursor.getString(cursor.getColumnIndex("isTop")));

                    sysmsgbean.setIsDelete(cursor.getString(cursor.getColumnIndex("isDelete")));

                    Log.e("FirstMessageDaoImpl435", "getName==>" + sysmsgbean.getName());
                    Log.e("FirstMessageDaoImpl435", "getIsSub==>" + sysmsgbean.getIsSub());
                    Log.e("FirstMessageDaoImpl435", "getSubType==>" + sysmsgbean.getSubType());
                    //isSub为空或为1，且subType为0时加入集合
                    if (CommonUtils.isEmpty(sysmsgbean.getIsSub())) {
                        // subType is compared after unboxing. Rows written by
                        // insertMessageIntoTable without a subType hold 0, so they pass this test.
                        if (sysmsgbean.getSubType() == 0) {
                            allSysMsgList.add(sysmsgbean);
                        }
                    } else {
                        // Example: isSub "1" with subType 0 is kept here, while isSub "1" with
                        // subType 1 is dropped here and picked up by
                        // selectsubTypeDataFromTableZZDY instead.
                        if (1 == Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub")))) {
                            if (sysmsgbean.getSubType() == 0) {
                                allSysMsgList.add(sysmsgbean);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the whole result becomes empty, so a caller cannot tell an error from a
            // table with no matching rows.
            allSysMsgList = new ArrayList<>();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database, cursor);
        }
        return allSysMsgList;
    }

    //遍历未删除、isSub为1且subType为1的表数据
    private List<MessageSubBean> selectsubTypeDataFromTableZZDY() {
        // Reads the non-deleted rows and keeps only those with isSub text exactly "1" and subType
        // 1.
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<MessageSubBean> allSysMsgList;

        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            allSysMsgList = new ArrayList<>();
            // Same isDelete='0' text filter as the other non-deleted readers.
            String sqlall = "select * from " + TABLE_NAME + " where isDelete='0';";
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, null);
            } else {
                cursor = database.rawQuery(sqlall, null);
            }
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    MessageSubBean sysmsgbean = new MessageSubBean();
                    //数据封装
                    sysmsgbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
                    sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    sysmsgbean.setApplyUserId(cursor.getString(cursor.getColumnIndex("applyUserId")));
                    sysmsgbean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("ftype"))) {
                        sysmsgbean.setFtype(cursor.getString(cursor.getColumnIndex("ftype")));
                    } else {
                        sysmsgbean.setFtype("");
                    }
                    sysmsgbean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    sysmsgbean.setIsApp(cursor.getString(cursor.getColumnIndex("isApp")));
                    sysmsgbean.setFkey(cursor.getString(cursor.getColumnIndex("fkey")));
                    sysmsgbean.setFstatus(cursor.getString(cursor.getColumnIndex("fstatus")));

                    LogUtils.d("cursor---", "--isSub----" + cursor.getString(cursor.getColumnIndex("isSub")));
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isSub")))) {
                        sysmsgbean.setIsSub(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub"))));
                    } else {
                        sysmsgbean.setIsSub(null);
                    }

                    sysmsgbean.setLastMsgInfo(cursor.getString(cursor.getColumnIndex("lastMsgInfo")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("lastMsgTime"))) {
                        sysmsgbean.setLastMsgTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastMsgTime"))));
                    } else {
                        sysmsgbean.setLastMsgTime(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("unReadCount")))) {
                        sysmsgbean.setUnReadCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("unReadCount"))));
                    } else {
                        sysmsgbean.setUnReadCount(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("subType")))) {
                        sysmsgbean.setSubType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("subType"))));
                    } else {
                        sysmsgbean.setSubType(null);
                    }
                    sysmsgbean.setRongyuntype(cursor.getString(cursor.getColumnIndex("rongyuntype")));
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isClick")))) {
                        sysmsgbean.setClick(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isClick"))));
                    } else {
                        sysmsgbean.setClick(false);
                    }
                    sysmsgbean.setIsTop(cursor.getString(cursor.getColumnIndex("isTop")));

                    sysmsgbean.setIsDelete(cursor.getString(cursor.getColumnIndex("isDelete")));

                    // Compares the raw column text, so only the exact string "1" passes and a null
                    // isSub fails without parsing. Example: isSub "1" with subType 1 is kept;
                    // isSub "1" with subType 0 is not.
                    if ("1".equals(cursor.getString(cursor.getColumnIndex("isSub"))) && 1 == sysmsgbean.getSubType()) {
                        allSysMsgList.add(sysmsgbean);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception gives an empty list here as well.
            allSysMsgList = new ArrayList<>();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database, cursor);
        }
        return allSysMsgList;
    }

    //按名称模糊查询表中数据
    private List<MessageSubBean> selectMessageKeyDataFromTable(String key) {
        // Rows whose name contains key as a substring, except serviceId -1. Unlike the other
        // filtered readers, there is no isDelete condition, so rows flagged as deleted are found
        // too.
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<MessageSubBean> allSysMsgList;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            allSysMsgList = new ArrayList<>();
            String sqlall = "select * from " + TABLE_NAME + " where  name like ?";
            // key is wrapped in % wildcards and bound as a parameter; for example, "news" becomes
            // "%news%". A % or _ inside key still acts as a wildcard, and a null key becomes the
            // text "null" through string concatenation.
            String[] args = {"%" + key + "%"};
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, args);
            } else {
                cursor = database.rawQuery(sqlall, args);
            }
            // The logged count includes rows that the serviceId -1 check below later drops.
            LogUtils.d("模糊查询总条数", "总条数c_test===》" + cursor.getCount());
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    MessageSubBean sysmsgbean = new MessageSubBean();
                    //数据封装
                    sysmsgbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
                    sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    LogUtils.d("模糊查询总条数", "name===》" + cursor.getString(cursor.getColumnIndex("name")));
                    sysmsgbean.setApplyUserId(cursor.getString(cursor.getColumnIndex("applyUserId")));
                    sysmsgbean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("ftype"))) {
                        sysmsgbean.setFtype(cursor.getString(cursor.getColumnIndex("ftype")));
                    } else {
                        sysmsgbean.setFtype("");
                    }
                    sysmsgbean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                    sysmsgbean.setIsApp(cursor.getString(cursor.getColumnIndex("isApp")));
                    sysmsgbean.setFkey(cursor.getString(cursor.getColumnIndex("fkey")));
                    sysmsgbean.setFstatus(cursor.getString(cursor.getColumnIndex("fstatus")));

                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isSub")))) {
                        sysmsgbean.setIsSub(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isSub"))));
                    } else {
                        sysmsgbean.setIsSub(null);
                    }

                    sysmsgbean.setLastMsgInfo(cursor.getString(cursor.getColumnIndex("lastMsgInfo")));
                    if (CommonUtils.isNotEmpty(cursor.getColumnIndex("lastMsgTime"))) {
                        sysmsgbean.setLastMsgTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastMsgTime"))));
                    } else {
                        sysmsgbean.setLastMsgTime(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("unReadCount")))) {
                        sysmsgbean.setUnReadCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("unReadCount"))));
                    } else {
                        sysmsgbean.setUnReadCount(null);
                    }
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("subType")))) {
                        sysmsgbean.setSubType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("subType"))));
                    } else {
                        sysmsgbean.setSubType(null);
                    }
                    sysmsgbean.setRongyuntype(cursor.getString(cursor.getColumnIndex("rongyuntype")));
                    if (CommonUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("isClick")))) {
                        sysmsgbean.setClick(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isClick"))));
                    } else {
                        sysmsgbean.setClick(false);
                    }
                    sysmsgbean.setIsTop(cursor.getString(cursor.getColumnIndex("isTop")));
                    sysmsgbean.setIsDelete(cursor.getString(cursor.getColumnIndex("isDelete")));

                    //过滤serviceId为-1的数据
                    if (!sysmsgbean.getServiceId().equals(-1L)) {
                        // Only entries whose serviceId is not -1 are added, compared as boxed Long
                        // values.
                        allSysMsgList.add(sysmsgbean);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            allSysMsgList = new ArrayList<>();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database, cursor);
        }

        return allSysMsgList;
    }

    //根据serviceId更新数据
    private long updataDataFromTable(MessageSubBean sysbean) {
        // Rewrites all data columns of every row whose serviceId matches the bean. isTop and
        // isDelete are not in the ContentValues, so the pin and delete flags survive the update.
        // Returns the number of rows changed, or -1 on an exception.
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase database = null;
        long result;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            database = databaseHelper.getReadableDatabase();
            LogUtils.d("updataData", "updataData===》");
            String whereClause = "serviceId = ?";
            String[] whereArgs = {sysbean.getServiceId() + ""};
            ContentValues cv = new ContentValues();
            // The same id is written back into serviceId, so the key column keeps its value.
            cv.put("serviceId", sysbean.getServiceId());
            cv.put("name", sysbean.getName());
            cv.put("applyUserId", sysbean.getApplyUserId());
            cv.put("description", sysbean.getDescription());
            cv.put("ftype", sysbean.getFtype());
            cv.put("logo", sysbean.getLogo());
            cv.put("isApp", sysbean.getIsApp());
            cv.put("fkey", sysbean.getFkey());
            cv.put("fstatus", sysbean.getFstatus());
            // Unlike the insert path, isSub is put exactly as the bean holds it, with no default
            // of 1, so a null isSub stores null.
            cv.put("isSub", sysbean.getIsSub());
            cv.put("lastMsgInfo", sysbean.getLastMsgInfo());
            // lastMsgTime, unReadCount and subType still default to 0, as on insert.
            if (CommonUtils.isNotEmpty(sysbean.getLastMsgTime())) {
                cv.put("lastMsgTime", sysbean.getLastMsgTime());
            } else {
                cv.put("lastMsgTime", 0);
            }
            if (CommonUtils.isNotEmpty(sysbean.getUnReadCount())) {
                cv.put("unReadCount", sysbean.getUnReadCount());
            } else {
                cv.put("unReadCount", 0);
            }
            if (CommonUtils.isNotEmpty(sysbean.getSubType())) {
                cv.put("subType", sysbean.getSubType());
            } else {
                cv.put("subType", 0);
            }
            // rongyuntype has no default here, so its value is written as is.
            cv.put("rongyuntype", sysbean.getRongyuntype());
            if (CommonUtils.isNotEmpty(sysbean.isClick())) {
                cv.put("isClick", sysbean.isClick());
            } else {
                cv.put("isClick", "false");
            }

            // update returns the number of rows it changed; 0 means no row had this serviceId.
            if (database instanceof SQLiteDatabase) {
                result = NBSSQLiteInstrumentation.update(database, TABLE_NAME, cv, whereClause, whereArgs);
            } else {
                result = database.update(TABLE_NAME, cv, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // -1 marks a thrown exception, distinct from the 0 returned for an unmatched id.
            result = -1;
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, database);
        }
        return result;
    }

}
