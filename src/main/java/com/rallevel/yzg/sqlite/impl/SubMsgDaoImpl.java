/*
 * Stores subscription message rows in one SQLite table and reads them back filtered by service id.
 * Each public method is synchronized on the instance and hands off to a private helper. The helper
 * builds a fresh DatabaseHelper, opens the database, runs one statement and closes everything in
 * finally through SqliteUtil. With needCheck, insert first looks up the msgId, then updates the
 * matching row or adds a new one. Failures are printed, not thrown, and come back as -1, false or
 * an empty list.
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
import com.rallevel.yzg.bean.SubMsgBean;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteUtil;
import com.rallevel.yzg.sqlite.SubMsgDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅消息逻辑
 */
@NBSInstrumented
public class SubMsgDaoImpl implements SubMsgDao{
	/**
	 * Every helper reads and writes only this table.
	 */
	private static final String TABLE_NAME = "submsg_table_name";
	private Context mContext;
	public SubMsgDaoImpl(Context context){
		this.mContext = context;
	}
	
	//插入订阅消息数据
	@Override
	public synchronized long insert(SubMsgBean sysbean, boolean needCheck) {
		long row = -1;
		// The lookup and the write both run inside this synchronized method, so no other call on
		// the same instance can slip in between them.
		if(needCheck){
			//先查找 是否有存在的 有 则更新 没有 则插入
			boolean ischeckFix = check(sysbean.getMsgId());
			if(ischeckFix){
				// On this path the result is the count of rows changed, not a row id, so for
				// example 1 means one existing row was overwritten.
				row = updataData(sysbean);
			}else{
				row = insertToTable(sysbean);
			}
		}else{
			//直接插入
			row = insertToTable(sysbean);
		}
		return row;
	}

	//查询订阅消息数据
	@Override
	public synchronized List<SubMsgBean> selectSysMeData(String serviceId) {
		return selectSysMeDataFromTable(serviceId);
	}

	//更新订阅消息
	@Override
	public synchronized long updataData(SubMsgBean sysbean) {
		return updataDataToTable(sysbean);
	}

	//检测订阅消息
	@Override
	public synchronized boolean check(long msgId) {
		return checkFromTable(msgId);
	}
	
	/**
	 * 插入订阅消息到数据库
	 */
	private long insertToTable(SubMsgBean sysbean){
		SQLiteDatabase db = null;
		DatabaseHelper dbHelper = null;
		long row = -1;
		try {
			dbHelper = new DatabaseHelper(mContext);
			db = dbHelper.getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("msgId", sysbean.getMsgId());
			cv.put("serviceId", sysbean.getServiceId()); 
			cv.put("title", sysbean.getTitle());
			cv.put("summaryInfo", sysbean.getSummaryInfo());
			cv.put("publisherId", sysbean.getPublisherId());
			cv.put("linkUrl", sysbean.getLinkUrl());
			cv.put("publishTime", sysbean.getPublishTime());
			cv.put("readCount", sysbean.getReadCount());
			cv.put("imageIcon", sysbean.getImageIcon());
			// When isNotEmpty rejects the read flag, 0 is stored so the row counts as unread.
			if(CommonUtils.isNotEmpty(sysbean.getIsRead())){
				cv.put("isRead", sysbean.getIsRead());
			}else{
				cv.put("isRead", 0);
			}
			cv.put("isTransfer", sysbean.getIsTransfer());
			// Gives back the new row id, or -1 if the insert fails, and insert passes this value
			// through unchanged.
			row = NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, cv);  
			LogUtils.d("插入数据", "插入数据库row==》"+row );
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			SqliteUtil.closeSqlite(dbHelper, db);
		}
		return row;  
	}
	/**
	 * 从数据库查询订阅消息数据
	 */
	private List<SubMsgBean> selectSysMeDataFromTable(String serviceId){
		DatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<SubMsgBean> beanlist = null;
		try {
			dbHelper = new DatabaseHelper(mContext);
			db = dbHelper.getReadableDatabase();
			beanlist = new ArrayList<SubMsgBean>();
			// Reads the whole table and filters by service id in Java at the comparison below, so
			// every row is parsed even when few match.
			String sqlall= "select * from "+TABLE_NAME;
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sqlall, null);
			// An empty table skips the loop and leaves an empty list.
			if(cursor.moveToFirst()){
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					SubMsgBean sysmsgbean = new SubMsgBean();
					// The numeric columns are read as text and parsed, so a null or non-numeric
					// value in any row throws. The catch then drops all rows collected so far.
					sysmsgbean.setMsgId(Long.parseLong(cursor.getString(cursor.getColumnIndex("msgId"))));
					sysmsgbean.setServiceId(Long.parseLong(cursor.getString(cursor.getColumnIndex("serviceId"))));
					sysmsgbean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					sysmsgbean.setSummaryInfo(cursor.getString(cursor.getColumnIndex("summaryInfo")));
					sysmsgbean.setPublisherId(Long.parseLong(cursor.getString(cursor.getColumnIndex("publisherId"))));
					sysmsgbean.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
					sysmsgbean.setPublishTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("publishTime"))));
					sysmsgbean.setReadCount(Long.parseLong(cursor.getString(cursor.getColumnIndex("readCount"))));
					sysmsgbean.setImageIcon(cursor.getString(cursor.getColumnIndex("imageIcon")));
					sysmsgbean.setIsRead(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isRead"))));
					sysmsgbean.setIsTransfer(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isTransfer"))));
					//筛选
					if(serviceId.equals(cursor.getString(cursor.getColumnIndex("serviceId")))){
						beanlist.add(sysmsgbean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The caller gets an empty list on failure, never null.
			beanlist = new ArrayList<SubMsgBean>();
		}finally{
			SqliteUtil.closeSqlite(dbHelper, db, cursor);
		}
		return beanlist;
		
	}
	/**
	 * 更新订阅消息数据到数据库
	 */
	private long updataDataToTable(SubMsgBean sysbean){
		DatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		long row = -1;
		try {
			
			dbHelper = new DatabaseHelper(mContext);
			db = dbHelper.getReadableDatabase();
			LogUtils.d("msgId", "updataData===》"+"");
			String where = "msgId = ?";  
			// The msgId is bound as text for the "msgId = ?" placeholder.
			String[] whereValue={sysbean.getMsgId()+""};  
			ContentValues cv = new ContentValues();
			cv.put("msgId", sysbean.getMsgId());
			cv.put("serviceId", sysbean.getServiceId()); 
			cv.put("title", sysbean.getTitle());
			cv.put("summaryInfo", sysbean.getSummaryInfo());
			cv.put("publisherId", sysbean.getPublisherId());
			cv.put("linkUrl", sysbean.getLinkUrl());
			cv.put("publishTime", sysbean.getPublishTime());
			cv.put("readCount", sysbean.getReadCount());
			cv.put("imageIcon", sysbean.getImageIcon());
			// Uses the same unread default as the insert path, so an update cannot leave the flag
			// empty.
			if(CommonUtils.isNotEmpty(sysbean.getIsRead())){
				cv.put("isRead", sysbean.getIsRead());
			}else{
				cv.put("isRead", 0);
			}
			cv.put("isTransfer", sysbean.getIsTransfer());
			// Gives back the number of rows changed, which is 0 when no row has this msgId.
			row = NBSSQLiteInstrumentation.update(db, TABLE_NAME, cv, where, whereValue);
		} catch (Exception e) {
			// Resets the result so a failure is reported as -1, not as a count.
			row = -1;
			e.printStackTrace();
		}finally{
			SqliteUtil.closeSqlite(dbHelper, db);
		}
		return row;  
	}
	/**
	 * 检测是否有存在
	 */
	private boolean checkFromTable(long msgId){
		DatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean ischeck = false;
		try {
			dbHelper = new DatabaseHelper(mContext);
			db = dbHelper.getReadableDatabase();
			String[] strings = {msgId+""};
			// Selects every column of rows with this msgId, but only whether a row exists is used.
			cursor = NBSSQLiteInstrumentation.query(db,TABLE_NAME, null, "msgId=?", strings, null, null, null);
			// True when at least one row has this msgId.
			ischeck = cursor.moveToFirst();
		} catch (Exception e) {
			ischeck = false;
			e.printStackTrace();
		}finally{
			SqliteUtil.closeSqlite(dbHelper, db, cursor);
		}
		return ischeck;
	}
}
