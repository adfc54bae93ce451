/*
 * Writes ContactGroupBean rows into contactgroup_table_name and reads them all back through a
 * SQLiteDatabase held in a static field. CreateDateBase must run first. It opens the writable
 * database and stores the handle in that field, and both insert and selectSysMeData read it.
 * Because the field is static, every instance uses whichever handle was opened last.
 */
package com.rallevel.yzg.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.ContactGroupBean;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ContactGroupDAO {
    
    
    private static final String TABLE_NAME = "contactgroup_table_name";
    private static final String ID = "code";
    private DatabaseHelper databasehelper;

    /**
     * Static, so all instances share it. It stays null until CreateDateBase runs.
     */
    public static SQLiteDatabase database;

    Context context;
   
    public ContactGroupDAO(Context context) {
        this.context = context;
    }
    /**
     * 创建数据库
     */
    public SQLiteDatabase CreateDateBase(){

        // The version 18 is passed as a literal and must stay equal to
        // DatabaseHelper.DATABASE_VERSION. A higher number would make SQLiteOpenHelper run
        // onUpgrade, which drops and recreates every table.
        databasehelper = new DatabaseHelper(context,
                DatabaseHelper.DATABASE_NAME, 18);
        database = databasehelper.getWritableDatabase();//要写入数据所以这里用writable
        LogUtils.d("创建数据库","创建数据库==》"+database);
        return database;
    }

    /**
     * Copies five bean fields into ContentValues keyed by column name. Returns the row id from
     * SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public long insert(ContactGroupBean sysbean){

        ContentValues cv = new ContentValues();
        //输入数据库的参数： (和contentvalues关联)
        cv.put("userId",sysbean.getUserId());
        cv.put("name",sysbean.getName());
        cv.put("contactGroupId",sysbean.getContactGroupId());
        cv.put("type",sysbean.getType());
        cv.put("userPhoto",sysbean.getUserPhoto());
        long row;
        // A non-null handle always makes this test false, so the NBSSQLiteInstrumentation branch
        // runs the same insert through the monitoring wrapper.
        if(!(database instanceof SQLiteDatabase)){
            row = database.insert(TABLE_NAME,null,cv);
        }else{
            row = NBSSQLiteInstrumentation.insert(database,TABLE_NAME,null,cv);
        }
        LogUtils.d("插入数据成功","插入数据库row==》"+row);
        return row;
    }
    /**
     * Returns null if no database has been opened yet and an empty list if the table has no rows.
     * Otherwise it returns one bean per row, in cursor order.
     */
    public List<ContactGroupBean> selectSysMeData() {

        List<ContactGroupBean> allSysMsgList = null;

        if(database==null){
            return null;
        }
        allSysMsgList = new ArrayList<>();
        String sqlall = "select * from " + TABLE_NAME;

        Cursor cursor;
        if(!(database instanceof SQLiteDatabase)){
            cursor = database.rawQuery(sqlall, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, null);
        }
        if (cursor.moveToFirst()) {
            // moveToFirst only guards against an empty result. Each row is then reached by
            // absolute position, from 0 to getCount()-1.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                ContactGroupBean sysmsgbean = new ContactGroupBean();
                sysmsgbean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
                sysmsgbean.setContactGroupId(cursor.getString(cursor.getColumnIndex("contactGroupId")));
                sysmsgbean.setType(cursor.getString(cursor.getColumnIndex("type")));
                sysmsgbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                allSysMsgList.add(sysmsgbean);
            }
        }
        cursor.close();
        return allSysMsgList;
    }



}
