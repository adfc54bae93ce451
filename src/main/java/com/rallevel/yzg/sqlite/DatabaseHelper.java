/*
 * Owns the schema of a per-member SQLite file whose name comes from the logged-in member id and
 * whose version is 18. SQLiteOpenHelper calls onCreate when the file has no schema yet, and
 * onUpgrade when its stored version is lower. onCreate runs fifteen CREATE TABLE statements:
 * twelve come from Sqlconstants and three are written inline. onUpgrade drops fifteen tables by
 * name and then calls onCreate, so any version change discards all cached rows. cleanTable empties
 * one table, and deleteDatabase removes the whole file.
 */
package com.rallevel.yzg.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.utils.Sqlconstants;

@NBSInstrumented
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Evaluated once, when the class is first loaded, so BaseApplication.mLoginInfo must already
     * be set by then. The name does not change later. For example, member id 1001 gives the file
     * 1001.db.
     */
    public static String DATABASE_NAME = BaseApplication.mLoginInfo.getMemberID()+".db";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing files, which wipes
     * every table listed there.
     */
    public static final int DATABASE_VERSION = 18;

    /**
     * Opens the file named by the static DATABASE_NAME at DATABASE_VERSION.
     */
    public DatabaseHelper(Context context){
           super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    /**
     * The parameters shadow the static fields of the same names, so the caller's name and version
     * are used. ContactGroupDAO passes the static name and 18.
     */
    public DatabaseHelper(Context context,String DATABASE_NAME,int DATABASE_VERSION){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    /**
     * SQLiteOpenHelper calls this only for a file with no schema version yet, and runs it inside
     * its own transaction. Of these statements, only the three inline ones use IF NOT EXISTS, so
     * they are skipped for tables that already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// A RuntimeException in any statement skips the remaining CREATEs, is printed and rethrown.
    	// SQLiteOpenHelper then rolls back and does not record the new version.
    	try {
            LogUtils.d("创建成功","创建成功==》");
            String firstMessage_sql = Sqlconstants.CTEART_FIRSTMESSAGE_TABLESQL;
            // For any non-null db this test is false, so the NBSSQLiteInstrumentation branch
            // executes the statement. Every statement below repeats this pattern.
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(firstMessage_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,firstMessage_sql);
            }
            String submsg_sql = Sqlconstants.CTEART_SUBMSG_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(submsg_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,submsg_sql);
            }
            String system_sql = Sqlconstants.CTEART_SYSTEM_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(system_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,system_sql);
            }
            String working_table_sql = Sqlconstants.CTEART_WORK_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(working_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,working_table_sql);
            }
            String worked_table_sql = Sqlconstants.CTEART_WORKED_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(worked_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,worked_table_sql);
            }

            String application_table_sql = Sqlconstants.CTEART_APPLICATION_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(application_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,application_table_sql);
            }

            String appinfor_table_sql = Sqlconstants.CTEART_APPINFOR_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(appinfor_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,appinfor_table_sql);
            }

            String myuser_table_sql = Sqlconstants.CTEART_MYUSER_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(myuser_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,myuser_table_sql);
            }

            // ContactGroupDAO reads and writes contactgroup_table_name through the columns userId,
            // name, contactGroupId, type and userPhoto, so the table this creates must provide
            // them.
            String contactgroup_table_sql = Sqlconstants.CTEART_CONTACTGROUP_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(contactgroup_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,contactgroup_table_sql);
            }

            String contact_table_sql = Sqlconstants.CTEART_CONTACT_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(contact_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,contact_table_sql);
            }

            String contactdetail_table_sql = Sqlconstants.CTEART_CONTACTDETAIL_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(contactdetail_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,contactdetail_table_sql);
            }

            String choice_contact_table_sql = Sqlconstants.CTEART_CHOICE_CONTACT_TABLESQL;
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL(choice_contact_table_sql);
            }else{
                NBSSQLiteInstrumentation.execSQL(db,choice_contact_table_sql);
            }
            //Banner
            if(!(db instanceof SQLiteDatabase)){
                // The banner table keys rows by an INTEGER PRIMARY KEY id. A second plain insert
                // with the same id therefore fails instead of adding a duplicate row.
                db.execSQL("CREATE TABLE IF NOT EXISTS banner_table_name(id INTEGER PRIMARY KEY,createdBy INTEGER,creationDate INTEGER,module TEXT,pictureName TEXT,pictureNum INTEGER,picturePath TEXT,pictureType INTEGER,remark TEXT,status TEXT,pictureUrl TEXT);");
            }else{
                NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS banner_table_name(id INTEGER PRIMARY KEY,createdBy INTEGER,creationDate INTEGER,module TEXT,pictureName TEXT,pictureNum INTEGER,picturePath TEXT,pictureType INTEGER,remark TEXT,status TEXT,pictureUrl TEXT);");
            }
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL("CREATE TABLE IF NOT EXISTS subservice_table_name(id INTEGER PRIMARY KEY,serviceId INTEGER,msgId INTEGER,isRead INTEGER,title TEXT,content TEXT,linkUrl TEXT,publishTime INTEGER,summaryInfo TEXT)");
            }else{
                NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS subservice_table_name(id INTEGER PRIMARY KEY,serviceId INTEGER,msgId INTEGER,isRead INTEGER,title TEXT,content TEXT,linkUrl TEXT,publishTime INTEGER,summaryInfo TEXT)");
            }
            if(!(db instanceof SQLiteDatabase)){
                // This table has no primary key or unique column, so the schema accepts repeated
                // code, pageTag and version rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS h5firstcoming_table_name(code text,pageTag text,version text)");
            }else{
                NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS h5firstcoming_table_name(code text,pageTag text,version text)");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * oldVersion and newVersion are ignored. Any upgrade, for example from 17 to 18, drops fifteen
     * tables and rebuilds the schema through onCreate, losing every cached row. Downgrades are not
     * overridden here and fall to SQLiteOpenHelper's default, which throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String sysmessage_sql = "DROP TABLE IF EXISTS sysmessagetable_name";//全部系统通知消息
        String submsg_sql = "DROP TABLE IF EXISTS submsg_table_name";//订阅消息
        String work_sql = "DROP TABLE IF EXISTS working_table_name";//待办
        String worked_sql = "DROP TABLE IF EXISTS worked_table_name";//已办
        String appla_sql = "DROP TABLE IF EXISTS application_table_name";//应用
        String appinfo_sql = "DROP TABLE IF EXISTS appinfor_table_name";//应用信息
        String myuser_sql = "DROP TABLE IF EXISTS myuser_table_name";//个人详细信息
        String firstmessage_sql = "DROP TABLE IF EXISTS firstmessage_table_name";//消息类型
        String choicecontact_sql = "DROP TABLE IF EXISTS choice_contactgroup_table_name";  //常用联系人
        String contactgroup_message_sql = "DROP TABLE IF EXISTS contactgroup_table_name";  //常用联系人自定义部门名
        String contact_message_sql = "DROP TABLE IF EXISTS contact_table_name";  //常用联系人自定义部门详细内容
        String contactdetail_message_sql = "DROP TABLE IF EXISTS contactdetail_table_name";  //联系人详细信息
        String banner_sql = "DROP TABLE IF EXISTS banner_table_name";  //Banner
        String subservice_sql = "DROP TABLE IF EXISTS subservice_table_name"; //订阅号详情缓存
        String h5firstcoming_sql = "DROP TABLE IF EXISTS h5firstcoming_table_name";   //h5首页

        // Each DROP uses IF EXISTS, so a table missing from the old file does not abort the
        // upgrade.
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(sysmessage_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,sysmessage_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(submsg_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,submsg_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(work_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,work_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(worked_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,worked_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(appla_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,appla_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(appinfo_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,appinfo_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(myuser_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,myuser_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(firstmessage_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,firstmessage_sql);
        }

        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(contactgroup_message_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,contactgroup_message_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(contact_message_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,contact_message_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(contactdetail_message_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,contactdetail_message_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(choicecontact_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,choicecontact_sql);
        }

        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(banner_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,banner_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(subservice_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,subservice_sql);
        }
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(h5firstcoming_sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,h5firstcoming_sql);
        }
        // Runs in the same helper transaction as the drops, so an exception in onCreate rolls the
        // drops back as well.
        onCreate(db);
    }
    /**
     * 清除表的所有数据
     * @param db
     * @param tableName
     */
    public static void cleanTable(SQLiteDatabase db, String tableName){
        // Removes every row but keeps the table and its schema. tableName is concatenated into the
        // SQL text as is, so it must be a plain table name such as banner_table_name.
        String sql = "DELETE FROM " + tableName;
        if( !(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,sql);
        }
    }

    /**
     * Deletes the file named by the static DATABASE_NAME, whatever name this helper was built
     * with. Context.deleteDatabase returns true only if the file was removed. The log line is
     * written before the attempt, whatever the outcome.
     */
    public boolean deleteDatabase(Context mContext) {
        LogUtils.d("-----删除数据库成功------","deleteDatabase");
        return mContext.deleteDatabase(DATABASE_NAME);
    }
}
