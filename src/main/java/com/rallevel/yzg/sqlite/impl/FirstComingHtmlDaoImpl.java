/*
 * Keeps records of a code, pageTag and version in one SQLite table and looks them up. insert
 * rejects null and passes the bean to insertToTable. insertToTable asks selectIsFreshUserData for
 * a row matching all three fields, adds a new row in most cases, and rewrites through
 * updataToTable only when a newer version is given. Each method builds its own DatabaseHelper from
 * the stored Context and closes it through SqliteUtil in finally. Exceptions are caught and
 * printed, then reported as false, a new unfilled bean or -1.
 */
package com.rallevel.yzg.sqlite.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.bean.IsFreshUserBean;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.FirstComingHtmlDao;
import com.rallevel.yzg.sqlite.SqliteUtil;

/**
 * 本地记录 H5 页面首次进入的数据（code、pageTag、version），并进行本地数据操作
 */

public class FirstComingHtmlDaoImpl implements FirstComingHtmlDao {

    /**
     * 表名
     */
    private static final String TABLE_NAME = "h5firstcoming_table_name";

    /**
     * Used to build a new DatabaseHelper in every operation; no connection is kept between calls.
     */
    private Context mContext;

    public FirstComingHtmlDaoImpl(Context context) {
        this.mContext = context;

    }

    @Override
    public boolean insert(IsFreshUserBean date) {
        // The null check short-circuits, so a null bean returns false without opening the
        // database.
        return date != null && insertToTable(date);
    }


    @Override
    public IsFreshUserBean selectIsFreshUserData(IsFreshUserBean isFreshUserBean) {
        // Returned unchanged when the argument fails the emptiness check, when no row matches, or
        // when reading throws, so callers get a bean and not null.
        IsFreshUserBean returnBean = new IsFreshUserBean();
        if (CommonUtils.isNotEmpty(isFreshUserBean)) {
            DatabaseHelper databaseHelper = null;
            SQLiteDatabase sqLiteDatabase = null;
            Cursor cursor = null;
            try {
                databaseHelper = new DatabaseHelper(mContext);
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String sqlall = "select * from " + TABLE_NAME;
                cursor = sqLiteDatabase.rawQuery(sqlall, null);

                // One bean is overwritten row by row; the break on a match leaves that row's
                // values in it.
                IsFreshUserBean myFreshUserBean = new IsFreshUserBean();
                if (cursor.moveToFirst()) {
                    for (int coli = 0; coli < cursor.getCount(); coli++) {
                        cursor.moveToPosition(coli);
                        myFreshUserBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        myFreshUserBean.setPageTag(cursor.getString(cursor.getColumnIndex("pageTag")));
                        // The version is read as text and parsed; a null or non-numeric value
                        // throws, is caught below, and the unfilled result bean is returned.
                        myFreshUserBean.setVersion(Float.parseFloat(cursor.getString(cursor.getColumnIndex("version"))));

                        // A row counts only when code, pageTag and version all equal the
                        // argument's; e.g. stored ("A", "home", 1.0) does not match a query
                        // carrying version 1.5.
                        if (isFreshUserBean.getCode().equals(myFreshUserBean.getCode())) {
                            if (isFreshUserBean.getPageTag().equals(myFreshUserBean.getPageTag())) {
                                if (isFreshUserBean.getVersion() == myFreshUserBean.getVersion()) {
                                    returnBean = myFreshUserBean;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase, cursor);
            }
        }
        return returnBean;
    }


    private boolean insertToTable(IsFreshUserBean date) {
        boolean insertTag = false;
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            sqLiteDatabase = databaseHelper.getReadableDatabase();
            // Built before the lookup so every insert branch below writes the same three columns
            // taken from the argument.
            ContentValues cv = new ContentValues();
            cv.put("code", date.getCode());
            cv.put("pageTag", date.getPageTag());
            cv.put("version", date.getVersion());

            IsFreshUserBean selecBean = new IsFreshUserBean();
            // The lookup opens and closes its own connection while this method's connection stays
            // open; its result chooses insert, update or no write.
            selecBean = selectIsFreshUserData(date);

            if (CommonUtils.isNotEmpty(selecBean)) {
                //数据库有内容
                if (CommonUtils.isNotEmpty(selecBean)) {
                    if (date.getCode().equals(selecBean.getCode())) {
                        if (CommonUtils.isNotEmpty(selecBean.getPageTag())) {
                            //如果添加的数据已经存在数据库中
                            if (date.getPageTag().equals(selecBean.getPageTag())) {
                                //判断版本号
                                if (CommonUtils.isNotEmpty(selecBean.getVersion())) {
                                    // Rewrites only on a strictly greater version; e.g. stored 1.0
                                    // and new 1.5 updates and returns true, while an equal or
                                    // lower version writes nothing and leaves insertTag false.
                                    if (date.getVersion() > selecBean.getVersion()) {
                                        //更新逻辑
                                        updataToTable(date);
                                        insertTag = true;
                                    }

                                } else {
                                    insertTag = false;
                                }
                            } else {
                                // Same code but a different pageTag adds a separate row.
                                sqLiteDatabase.insert(TABLE_NAME, null, cv);
                                insertTag = true;
                            }
                        } else {
                            sqLiteDatabase.insert(TABLE_NAME, null, cv);
                            insertTag = true;
                        }
                    } else {
                        sqLiteDatabase.insert(TABLE_NAME, null, cv);
                        insertTag = true;
                    }
                } else {
                    sqLiteDatabase.insert(TABLE_NAME, null, cv);
                    insertTag = true;
                }
            } else {
                // No stored match was reported, so the argument becomes a new row.
                sqLiteDatabase.insert(TABLE_NAME, null, cv);
                insertTag = true;
            }


        } catch (Exception e) {
            // Only failures in this method land here; the lookup and the update catch their own
            // exceptions.
            insertTag = false;
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase);
        }
        return insertTag;
    }

    private long updataToTable(IsFreshUserBean sysbean) {
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        long pk_action_id = -1;
        try {
            databaseHelper = new DatabaseHelper(mContext);
            sqLiteDatabase = databaseHelper.getReadableDatabase();
            Log.e("updataData", "updataData===》");

            //更新过滤条件
            String where = "code = ?";
            // The filter uses code alone, so every row with this code takes the new pageTag and
            // version, even rows stored under another pageTag.
            String[] whereValue = {"" + sysbean.getCode()};
            ContentValues cv = new ContentValues();
            cv.put("code", sysbean.getCode());
            cv.put("pageTag", sysbean.getPageTag());
            cv.put("version", sysbean.getVersion());

            // update returns the count of changed rows, not a row id; -1 marks a caught exception,
            // and insertToTable ignores the value.
            pk_action_id = sqLiteDatabase.update(TABLE_NAME, cv, where, whereValue);

        } catch (Exception e) {
            pk_action_id = -1;
            e.printStackTrace();
        } finally {
            SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase);
        }
        return pk_action_id;
    }


}
