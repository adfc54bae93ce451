/*
 * Stores system messages in one SQLite table and keeps, in shared preferences, the newest creation
 * time seen by any insert. Each public method is synchronized on this object and hands off to a
 * private helper. The helper opens a fresh DatabaseHelper and database and closes both (and any
 * cursor) in a finally block. Errors are printed and turned into -1, false or an empty list rather
 * than thrown. Reading a page of messages also rewrites each returned row as read, so reads change
 * stored state.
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
import com.rallevel.yzg.bean.SysMsgBean;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteUtil;
import com.rallevel.yzg.sqlite.SysMessageDao;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SysMessageDaoImpl implements SysMessageDao {
	/**
	 * Table and column names shared by every query here; the table schema itself is created
	 * elsewhere, through DatabaseHelper.
	 */
	private static final String TABLE_NAME = "sysmessagetable_name";
	private static final String SYSTEM_ID = "id";
	private static final String SYSTEM_CREATIONDATE = "creationDate";
	private static final String SYSTEM_CONTENT = "content";
	private static final String SYSTEM_ISREAD = "isRead";
	private static final String SYSTEM_LINKURL = "linkUrl";
	private static final String SYSTEM_SOURCEAPP = "sourceApp";
	private static final String SYSTEM_SUMMARYINFO = "summaryInfo";
	private static final String SYSTEM_TITLE = "title";

	/**
	 * Used only to build a new DatabaseHelper for each operation; no database handle is kept
	 * between calls.
	 */
	private Context mContext;

	public SysMessageDaoImpl(Context context){
		this.mContext = context;
	}
	/**
	 * 插入数据库
	 *
	 * @param sysbean 要插入的消息实体
	 * @param isNeedToCheck 是否需要检查
	 * @return long
	 */
	@Override
	public synchronized long insert(SysMsgBean sysbean,boolean isNeedToCheck) {
		// A null bean is rejected before any database work, and the caller gets the same -1 used
		// for failures.
		if(sysbean==null){
			return -1;
		}
		// With checking on, this acts as an upsert keyed on id. An existing row is rewritten
		// through updataData, which also forces isRead to 1, and the result is then a changed-row
		// count rather than a row id.
		if(isNeedToCheck){
			boolean isinTable=checkInTable(sysbean.getId());
			if(isinTable){
				return updataData(sysbean);
			}else{
				return insertToTable(sysbean);
			}
		}else {
			return insertToTable(sysbean);
		}
	}

	/**
	 * 更新消息并标记为已读
	 *
	 * @param sysbean 要更新的消息实体
	 * @return long
	 */
	@Override
	public synchronized long updataData(SysMsgBean sysbean) {
		// Returns the number of rows changed, or -1 for a null bean or a failed update.
		if(sysbean==null){
			return -1;
		}else{
			return updataDataToTable(sysbean);
		}
	}

	/**
	 * 查询消息并返回
	 *
	 * @param id 所处的页码
	 * @return 系统消息实体
	 */
	@Override
	public synchronized List<SysMsgBean> selectSysMeData(int id) {
		// The page number is passed straight through; the helper turns it into a row count.
		return selectSysMeDataFromTable(id);
	}

	/**
	 * 根据ID检查表中是否存在
	 *
	 * @param id 消息编号
	 * @return boolean
	 */
	@Override
	public synchronized boolean checkInTable(long id) {
		return checkInTable2(id);
	}

	@Override
	public synchronized long delete(String id) {
		return deleteFromTable(id);
	}

	@Override
	public synchronized long update(int id, String creationDate, String content) {
		return updateFromTable(id, creationDate, content);
	}

	private long insertToTable(SysMsgBean sysbean) {
		DatabaseHelper databaseHelper = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			databaseHelper = new DatabaseHelper(mContext);
			sqLiteDatabase = databaseHelper.getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(SYSTEM_ID, sysbean.getId());
			cv.put(SYSTEM_CREATIONDATE, sysbean.getCreationDate());
			cv.put(SYSTEM_CONTENT, sysbean.getContent());
			cv.put(SYSTEM_ISREAD, sysbean.getIsRead());
			cv.put(SYSTEM_LINKURL, sysbean.getLinkUrl());
			cv.put(SYSTEM_SOURCEAPP, sysbean.getSourceApp());
			cv.put(SYSTEM_SUMMARYINFO, sysbean.getSummaryInfo());
			cv.put(SYSTEM_TITLE, sysbean.getTitle());

			long row ;
			// The instanceof test is true for any non-null handle, so the instrumented wrapper
			// performs the insert and returns the new row id, or -1.
			if(sqLiteDatabase instanceof SQLiteDatabase){
				row = NBSSQLiteInstrumentation.insert(sqLiteDatabase, TABLE_NAME, null, cv);
			}else{
				row =sqLiteDatabase.insert(TABLE_NAME, null, cv);
			}
			              LogUtils.d("插入数据成功", "插入数据库row==》" + row);
			//记录最新消息的时间
			if(CommonUtils.isNotEmpty(sysbean.getCreationDate())){
				String newTime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_MESSAGE_NEWTIME,"");
				if(CommonUtils.isEmpty(newTime)){
					SharePreferenceUtil.setStringValue(SharePreferenceUtil.SQL_MESSAGE_NEWTIME, ""+sysbean.getCreationDate());
					newTime = SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_MESSAGE_NEWTIME,"");
				}
				// The stored text must parse as a long; if it does not, the exception skips the
				// return below, the method returns -1 and the row already inserted stays in the
				// table.
				if(Long.parseLong(newTime)<sysbean.getCreationDate()){
					SharePreferenceUtil.setStringValue(SharePreferenceUtil.SQL_MESSAGE_NEWTIME, ""+sysbean.getCreationDate());
				}
			}

			return row;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase);
		}
		return -1;
	}

	/**
	 * Rewrites every column of the row matching the bean's id; no row is created if the id is
	 * absent, and then the count is 0.
	 */
	private long updataDataToTable(SysMsgBean sysbean) {
		DatabaseHelper databaseHelper = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			databaseHelper = new DatabaseHelper(mContext);
			sqLiteDatabase = databaseHelper.getReadableDatabase();
			LogUtils.d("updataData", "updataData===》");
			String where = SYSTEM_ID + " = ?";
			String[] whereValue = { sysbean.getId() + "" };
			ContentValues cv = new ContentValues();
			cv.put(SYSTEM_ID, sysbean.getId());
			cv.put(SYSTEM_CREATIONDATE, sysbean.getCreationDate());
			cv.put(SYSTEM_CONTENT, sysbean.getContent());
			// The stored read flag is always set to 1 here, whatever the bean carries.
			cv.put(SYSTEM_ISREAD, 1);
			cv.put(SYSTEM_LINKURL, sysbean.getLinkUrl());
			cv.put(SYSTEM_SOURCEAPP, sysbean.getSourceApp());
			cv.put(SYSTEM_SUMMARYINFO, sysbean.getSummaryInfo());
			cv.put(SYSTEM_TITLE, sysbean.getTitle());

			int row ;
			if(sqLiteDatabase instanceof SQLiteDatabase){
					row = NBSSQLiteInstrumentation.update(sqLiteDatabase, TABLE_NAME, cv,	where, whereValue);
			}else{
					row = sqLiteDatabase.update(TABLE_NAME, cv, where,whereValue);
			}

			return row;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase);
		}
		return -1;
	}

	/**
	 * Pages are cumulative, not separate slices. Page n returns up to (n + 1) * 10 rows, walking
	 * backwards from the last cursor row. For example, page 1 with 15 rows stored returns all 15,
	 * last row first.
	 */
	private List<SysMsgBean> selectSysMeDataFromTable(int id) {
		List<SysMsgBean> orderlist = new ArrayList<SysMsgBean>();
		DatabaseHelper databaseHelper = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			databaseHelper = new DatabaseHelper(mContext);
			sqLiteDatabase = databaseHelper.getReadableDatabase();
			int selectNumEnd = (id + 1) * 10;
			// No ORDER BY is given, so "last" means the cursor's final position as SQLite returns
			// it.
			String sqlall = "select * from " + TABLE_NAME;
			if (sqLiteDatabase instanceof SQLiteDatabase){
					cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sqlall, null);
			} else {
					cursor = sqLiteDatabase.rawQuery(sqlall, null);
			}
			if (selectNumEnd > cursor.getCount()) {
				selectNumEnd = cursor.getCount();
			}
			if (cursor.moveToLast()) {
				LogUtils.d("cursor.getCount()","cursor.getCount()==>" + cursor.getCount());
				// The loop stops when it reaches either the first row or the page limit, whichever
				// comes first.
				for (int i = cursor.getCount() - 1; i >= 0 && selectNumEnd > 0; i--, selectNumEnd--) {
					cursor.moveToPosition(i);
					SysMsgBean sysmsgbean = new SysMsgBean();
					// The id, creation date and read flag are read as text and parsed. A null or
					// non-numeric value throws, and the catch block then discards every row
					// gathered so far.
					sysmsgbean.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex(SYSTEM_ID))));
					sysmsgbean.setContent(cursor.getString(cursor.getColumnIndex(SYSTEM_CONTENT)));
					sysmsgbean.setCreationDate(Long.parseLong(cursor.getString(cursor.getColumnIndex(SYSTEM_CREATIONDATE))));
					sysmsgbean.setIsRead(Integer.parseInt(cursor.getString(cursor.getColumnIndex(SYSTEM_ISREAD))));
					sysmsgbean.setLinkUrl(cursor.getString(cursor.getColumnIndex(SYSTEM_LINKURL)));
					sysmsgbean.setSourceApp(cursor.getString(cursor.getColumnIndex(SYSTEM_SOURCEAPP)));
					sysmsgbean.setSummaryInfo(cursor.getString(cursor.getColumnIndex(SYSTEM_SUMMARYINFO)));
					sysmsgbean.setTitle(cursor.getString(cursor.getColumnIndex(SYSTEM_TITLE)));
					orderlist.add(sysmsgbean);
					//查询之后将状态改为已读
					updataData(sysmsgbean);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any failure yields an empty list instead of a partial one.
			orderlist = new ArrayList<SysMsgBean>();
		} finally {
			SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase, cursor);
		}
		return orderlist;
	}

	private boolean checkInTable2(long id) {
		boolean isinTable = false;
		DatabaseHelper databaseHelper = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			databaseHelper = new DatabaseHelper(mContext);
			sqLiteDatabase = databaseHelper.getReadableDatabase();
			String[] strs = { "" + id };
			if(sqLiteDatabase instanceof SQLiteDatabase){
					cursor = NBSSQLiteInstrumentation.query(sqLiteDatabase, TABLE_NAME, null, "id=?",strs, null, null, null);
			}else{
					cursor = sqLiteDatabase.query(TABLE_NAME, null,"id=?", strs, null, null, null);
			}
			// moveToFirst succeeds only when at least one row matches the id.
			isinTable = cursor.moveToFirst();
		} catch (Exception exception) {
			exception.printStackTrace();
			isinTable = false;
		} finally {
			SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase, cursor);
		}
		return isinTable;
	}

	/**
	 * The id arrives as text and is bound as the argument; the result is the number of rows
	 * deleted, 0 if none match, or -1 on error.
	 */
	private long deleteFromTable(String orderNo) {
		DatabaseHelper databaseHelper = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			databaseHelper = new DatabaseHelper(mContext);
			sqLiteDatabase = databaseHelper.getReadableDatabase();
			String where = SYSTEM_ID + " = ?";
			String[] whereValue = { orderNo };
			int row ;
			if(sqLiteDatabase instanceof SQLiteDatabase){
				row = NBSSQLiteInstrumentation.delete(sqLiteDatabase, TABLE_NAME, where, whereValue);
			}else{
				row = sqLiteDatabase.delete(TABLE_NAME, where, whereValue);
			}
			return row;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase);
		}
		return -1;
	}

	/**
	 * Changes only the creation date and content of the row with this id; the read flag and the
	 * other columns keep their stored values.
	 */
	private long updateFromTable(int id, String creationDate, String content) {
		DatabaseHelper databaseHelper = null;
		SQLiteDatabase sqLiteDatabase = null;
		long row = -1;
		try {
			databaseHelper = new DatabaseHelper(mContext);
			sqLiteDatabase = databaseHelper.getReadableDatabase();
			String where = SYSTEM_ID + " = ?";
			String[] whereValue = { Integer.toString(id) };
			ContentValues cv = new ContentValues();
			cv.put(SYSTEM_CREATIONDATE, creationDate);
			cv.put(SYSTEM_CONTENT, content);
			if(sqLiteDatabase instanceof SQLiteDatabase){
				row = NBSSQLiteInstrumentation.update(sqLiteDatabase, TABLE_NAME, cv,	where, whereValue);
			}else{
				row = sqLiteDatabase.update(TABLE_NAME, cv, where,	whereValue);
			}
			return row;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase);
		}
		return row;
	}
	/**
	 * Unlike the other public methods, this one is not synchronized and reports neither a result
	 * nor a failure.
	 */
	@Override
	public void deleteAll() {
		DatabaseHelper databaseHelper = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			databaseHelper = new DatabaseHelper(mContext);
			sqLiteDatabase = databaseHelper.getReadableDatabase();
            if(sqLiteDatabase instanceof SQLiteDatabase){
                // A null where clause deletes every row in the table.
                NBSSQLiteInstrumentation.delete(sqLiteDatabase,TABLE_NAME, null, null);
            }else {
                sqLiteDatabase.delete(TABLE_NAME, null, null);
            }
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			SqliteUtil.closeSqlite(databaseHelper, sqLiteDatabase);
		}
	}
}
