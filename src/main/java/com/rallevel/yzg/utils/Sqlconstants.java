/*
 * Holds the SQLite schema for the app's local cache. Each table has a name constant and a CREATE
 * TABLE IF NOT EXISTS statement built by concatenating that name with its column list. Because of
 * IF NOT EXISTS, executing a statement again leaves an existing table and its rows untouched. It
 * also means a column added here never reaches a table that already exists on a device. Nearly
 * every column is declared text, so values keep text affinity whatever they represent, and the
 * name constants are the names other code must use to query the tables.
 */
package com.rallevel.yzg.utils;

public class Sqlconstants {

    /**
     * Table names are these literal strings, so the SQL table itself is called
     * sysmessagetable_name; every query against it must use this constant rather than a
     * differently spelled name.
     */
    public static final String SYSMESSAGE_TABLE_NAME = "sysmessagetable_name";
    public static final String SUBMSG_TABLE_NAME = "submsg_table_name";
    public static final String WORKING_TABLE_NAME = "working_table_name";
    public static final String WORKED_TABLE_NAME = "worked_table_name";
    public static final String APPLICATION_TABLE_NAME = "application_table_name";
    public static final String APPINFOR_TABLE_NAME = "appinfor_table_name";
    /**
     * Concatenation yields "CREATE TABLE IF NOT EXISTS sysmessagetable_name( id INTEGER PRIMARY
     * KEY,creationDate  text,content  text,..." and the doubled spaces are harmless to SQLite.
     * INTEGER PRIMARY KEY makes id the rowid alias: inserting null assigns the next id, while a
     * plain insert of an existing id fails.
     */
    public static String CTEART_SYSTEM_TABLESQL = "CREATE TABLE IF NOT EXISTS " + SYSMESSAGE_TABLE_NAME + "(" +
            " id INTEGER PRIMARY KEY," +
            "creationDate  text," +
            "content" + "  text," +
            "isRead" + "  text," +
            "linkUrl" + "  text," +
            "sourceApp" + "  text," +
            "summaryInfo" + "  text," +
            "title" + "  text);";


    /**
     * Keyed on msgId, one row per message. readCount is text, so ORDER BY readCount compares
     * strings and "10" sorts before "9".
     */
    public static String CTEART_SUBMSG_TABLESQL = "CREATE TABLE IF NOT EXISTS " + SUBMSG_TABLE_NAME + "(" +
            " msgId INTEGER PRIMARY KEY," +
            "serviceId " + " text," +
            "title" + "  text," +
            "summaryInfo" + "  text," +
            "publisherId" + "  text," +
            "linkUrl" + "  text," +
            "publishTime" + "  text," +
            "readCount" + "  text," +
            "imageIcon" + "  text," +
            "isRead" + "  text," +
            "isTransfer" + "  text);";

    /**
     * Same column list as the worked table below, so a row read from one table can be written to
     * the other under identical column names.
     */
    public static String CTEART_WORK_TABLESQL = "CREATE TABLE IF NOT EXISTS " + WORKING_TABLE_NAME + "(" +
            " id INTEGER PRIMARY KEY," +
            "creationDate " + " text," +
            "title" + "  text," +
            "publisherCode" + "  text," +
            "linkUrl" + "  text," +
            "status" + "  text," +
            "summaryInfo" + "  text," +
            "sendStatus" + "  text," +
            "msgType" + "  text," +
            "todoUserId" + "  text," +
            "sourceId" + "  text," +
            "isRead" + "  text," +
            "sourceAppLogo" + "  text," +
            "sourceAppName" + "  text);";

    /**
     * Mirrors the working table column for column; a schema change to one has to be made to both
     * to keep that row-copy property.
     */
    public static String CTEART_WORKED_TABLESQL = "CREATE TABLE IF NOT EXISTS " + WORKED_TABLE_NAME + "(" +
            " id INTEGER PRIMARY KEY," +
            "creationDate" + "  text," +
            "title" + "  text," +
            "publisherCode" + "  text," +
            "linkUrl" + "  text," +
            "status" + "  text," +
            "summaryInfo" + "  text," +
            "sendStatus" + "  text," +
            "msgType" + "  text," +
            "todoUserId" + "  text," +
            "sourceId" + "  text," +
            "isRead" + "  text," +
            "sourceAppLogo" + "  text," +
            "sourceAppName" + "  text);";


    /**
     * serviceClass is the integer key here, so each class appears once and a second insert of the
     * same value fails under a plain insert.
     */
    public static String CTEART_APPLICATION_TABLESQL = "CREATE TABLE IF NOT EXISTS " + APPLICATION_TABLE_NAME + "(" +
            " serviceClass INTEGER PRIMARY KEY," +
            "className" + "  text," +
            "isShow" + "  text);";




    /**
     * serviceId is the key, so each service has one row. serviceClass is text in this table but
     * the integer key of the application table, so matching values across the two tables is
     * comparing text against integer affinity.
     */
    public static String CTEART_APPINFOR_TABLESQL = "CREATE TABLE IF NOT EXISTS " + APPINFOR_TABLE_NAME + "(" +
            " serviceId INTEGER PRIMARY KEY," +
            "name" + "  text," +
            "applyUserId" + "  text," +
            "description" + "  text," +
            "serviceClass" + "  text," +
            "className" + "  text," +
            "ftype" + "  text," +
            "logo" + "  text," +
            "isApp" + "  text," +
            "fkey" + "  text," +
            "fstatus" + "  text," +
            "appLink" + "  text," +
            "fversion" + "  text," +
            "isSub" + "  text," +
            "subType" + "  text," +
            "isDhBar" + " text);";




    public static final String MYUSER_TABLE_NAME = "myuser_table_name";
    /**
     * code is a TEXT PRIMARY KEY, which is not a rowid alias; it still enforces uniqueness, so a
     * plain insert of a user whose code is already stored fails.
     */
    public static String CTEART_MYUSER_TABLESQL = "CREATE TABLE IF NOT EXISTS " + MYUSER_TABLE_NAME + "(" +
            " code TEXT PRIMARY KEY," +
            "jobName" + "  text," +
            "name" + "  text," +
            "superivor" + "  text," +
            "superivorCode" + "  text," +
            "telephone" + "  text," +
            "email" + "  text," +
            "orgName" + "  text," +
            "userPhoto" + "  text," +
            "orgId" + "  text," +
            "sex" + "  text," +
            "status" + "  text," +
            "type" + "  text," +
            "userId" + "  text," +
            "userStatus" + "  text," +
            "signature text);";


    public static final String FIRSTMESSAGE_TABLE_NAME = "firstmessage_table_name";
    /**
     * isDelete and isTop are the only columns in the whole schema with defaults, so an insert that
     * omits them stores '0' rather than null. lastMsgTime and unReadCount are text, so ordering by
     * them is lexicographic.
     */
    public static String CTEART_FIRSTMESSAGE_TABLESQL = "CREATE TABLE IF NOT EXISTS " + FIRSTMESSAGE_TABLE_NAME + "(" +
            " serviceId INTEGER PRIMARY KEY," +
            "name" + "  text," +
            "applyUserId" + "  text," +
            "description" + "  text," +
            "ftype" + "  text," +
            "logo" + "  text," +
            "isApp" + "  text," +
            "fkey" + "  text," +
            "fstatus" + "  text," +
            "isSub" + "  text," +
            "lastMsgInfo" + "  text," +
            "lastMsgTime" + "  text," +
            "unReadCount" + "  text," +
            "subType" + "  text," +
            "rongyuntype" + "  text," +
            "isClick" + "  text," +
            "isDelete CHAR(1) DEFAULT '0'," +
            "isTop CHAR(1) DEFAULT '0');";


    public static final String CONTACTGROUP_TABLE_NAME = "contactgroup_table_name";
    /**
     * userId is the integer key, so one user has one row here; inserting the same userId again
     * under another contactGroupId fails under a plain insert.
     */
    public static String CTEART_CONTACTGROUP_TABLESQL = "CREATE TABLE IF NOT EXISTS " + CONTACTGROUP_TABLE_NAME + "(" +
            " userId INTEGER PRIMARY KEY," +
            "name" + "  text," +
            "contactGroupId" + "  text," +
            "type" + "  text," +
            "userPhoto" + "  text);";


    public static final String CONTACT_TABLE_NAME = "contact_table_name";
    /**
     * Unlike the neighbouring contact tables there is no primary key, so inserting the same
     * contact twice stores two rows unless the caller clears or checks first.
     */
    public static String CTEART_CONTACT_TABLESQL = "CREATE TABLE IF NOT EXISTS " + CONTACT_TABLE_NAME + "(" +
            " code text," +
            "name" + "  text," +
            "sortLetters" + "  text," +
            "userContactId" + "  text," +
            "empId" + "  text," +
            "contactGroupId" + "  text," +
            "isChecked" + "  text," +
            "isEnabled" + "  text," +
            "unitName" + "  text," +
            "userPhoto" + "  text," +
            "wuouName" + "  text," +
            "deptName" + "  text," +
            "jobName" + "  text," +
            "ischoiceDeptsTag" + "  text," +
            "deptsNumber" + "  text," +
            "wuouId" + "  text);";


    public static final String CHOICE_CONTACTGROUP_TABLE_NAME = "choice_contactgroup_table_name";
    /**
     * Same shape as the contact table plus deptShortName and userContactGroupId, but keyed on
     * code, so each contact can be present at most once among the chosen entries.
     */
    public static String CTEART_CHOICE_CONTACT_TABLESQL = "CREATE TABLE IF NOT EXISTS " + CHOICE_CONTACTGROUP_TABLE_NAME + "(" +
            " code TEXT PRIMARY KEY," +
            "name" + "  text," +
            "sortLetters" + "  text," +
            "userContactId" + "  text," +
            "empId" + "  text," +
            "contactGroupId" + "  text," +
            "isChecked" + "  text," +
            "isEnabled" + "  text," +
            "unitName" + "  text," +
            "userPhoto" + "  text," +
            "wuouName" + "  text," +
            "deptShortName" + "  text," +
            "deptName" + "  text," +
            "userContactGroupId" + "  text," +
            "jobName" + "  text," +
            "ischoiceDeptsTag" + "  text," +
            "deptsNumber" + "  text," +
            "wuouId" + "  text);";

    public static final String CONTACTDETAIL_TABLE_NAME = "contactdetail_table_name";
    /**
     * Keyed on code like the user table, one detail row per contact; it adds mobile, userName and
     * employeeId columns that the user table lacks.
     */
    public static String CTEART_CONTACTDETAIL_TABLESQL = "CREATE TABLE IF NOT EXISTS " + CONTACTDETAIL_TABLE_NAME + "(" +
            " code " + " TEXT PRIMARY KEY," +
            "email" + "  text," +
            "employeeId" + "  text," +
            "jobId" + "  text," +
            "jobName" + "  text," +
            "superivor" + "  text," +
            "superivorCode" + "  text," +
            "userPhoto" + "  text," +
            "sex" + "  text," +
            "type" + "  text," +
            "userId" + "  text," +
            "name" + "  text," +
            "userName" + "  text," +
            "mobile" + "  text," +
            "telephone" + "  text," +
            "orgId" + "  text," +
            "orgName" + "  text," +
            "userContactGroupId" + "  text);";


    public static final String H5FIRSTCOMING_TABLE_NAME = "h5firstcoming_table_name";
    /**
     * No primary key and no closing semicolon; a single statement executes fine without it. Rows
     * with the same code and pageTag can therefore repeat.
     */
    public static final String CREATE_H5FIRSTCOMING_TABLESQL = "CREATE TABLE IF NOT EXISTS " + H5FIRSTCOMING_TABLE_NAME + "(" +
            "code text,pageTag text," +
            "version text)";


    public static final String BANNER_TABLE_NAME = "banner_table_name";
    /**
     * Here numeric columns really are INTEGER, so creationDate and pictureNum sort numerically,
     * unlike the text-typed dates in the other tables.
     */
    public static final String CREATE_BANNER_TABLESQL = "CREATE TABLE IF NOT EXISTS " + BANNER_TABLE_NAME + "(" +
            "id INTEGER PRIMARY KEY," +
            "createdBy" + " INTEGER," +
            "creationDate" + " INTEGER," +
            "module" + " TEXT," +
            "pictureName" + " TEXT," +
            "pictureNum" + " INTEGER," +
            "picturePath" + " TEXT," +
            "pictureType" + " INTEGER," +
            "remark" + " TEXT," +
            "status" + " TEXT," +
            "pictureUrl" + " TEXT);";


    public static final String SUBSERVICE_TABLE_NAME = "subservice_table_name";
    /**
     * isRead and publishTime are INTEGER in this table while the other message tables store them
     * as text, so code sharing read flags between tables has to account for both types.
     */
    public static final String CREATE_SUBSERVICE_TABLESQL = "CREATE TABLE IF NOT EXISTS " + SUBSERVICE_TABLE_NAME + "(" +
            "id INTEGER PRIMARY KEY," +
            "serviceId" + " INTEGER," +
            "msgId" + " INTEGER," +
            "isRead" + " INTEGER," +
            "title" + " TEXT," +
            "content" + " TEXT," +
            "linkUrl" + " TEXT," +
            "publishTime" + " INTEGER," +
            "summaryInfo" + " TEXT)";



}
