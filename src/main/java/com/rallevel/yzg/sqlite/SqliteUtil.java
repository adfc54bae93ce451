/*
 * Helpers that close a DatabaseHelper, its SQLiteDatabase and, in one overload, a Cursor, skipping
 * any argument that is null.
 */
package com.rallevel.yzg.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 此接口描述数据库工具类
 *
 */
public class SqliteUtil {
    public static void closeSqlite(DatabaseHelper dbhp,SQLiteDatabase db){
        if(dbhp!=null)
            dbhp.close();

        if(db!=null)
            db.close();
    }

    /**
     * Closes in a fixed order: helper first, then database, then cursor.
     */
    public static void closeSqlite(DatabaseHelper dbhp,SQLiteDatabase db,Cursor cursor){
        if(dbhp!=null)
            dbhp.close();

        if(db!=null)
            db.close();

        if(cursor!=null)
            cursor.close();
    }
}
