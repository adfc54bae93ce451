/*
 * Caches banner entries per module in a SQLite table. The list insert replaces a module's rows: it
 * deletes every row for the module of the first bean, then inserts each bean one at a time. Reads
 * return the rows of one module as beans. Each private table method opens its own database and
 * closes it in finally, and errors are turned into -1 or an empty list. Public methods are
 * synchronized on the instance.
 */
package com.rallevel.yzg.sqlite.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.BannerBean;
import com.rallevel.yzg.sqlite.BannerDao;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BannerDaoImpl implements BannerDao {

	/** 上下文参数 */
	private Context mContext;

	/** 表名 */
	private static final String TABLE_NAME = "banner_table_name";

	public BannerDaoImpl(Context context) {
		this.mContext = context;
	}


	@Override
	public synchronized List<BannerBean> selectBannerBeanListByModule(String module) {
		return selectBannerBeanListByModuleFromTable(module);
	}

	@Override
	public synchronized void insert(List<BannerBean> beanList) {
		// A null or empty list does nothing and leaves the stored rows as they were.
		if (null == beanList || beanList.size() == 0) {
			return;
		} else {
			// Only the first bean's module is cleared; beans with other modules are still
			// inserted, and the old rows of those modules stay.
			String module = beanList.get(0).getModule();

			long deleteNum = deleteByModule(module);

			// Inserts run only if the delete did not fail; a delete that removes nothing returns 0
			// and still counts. Example: module "home" has 3 old rows and the list holds 2 beans,
			// so delete returns 3 and two inserts follow.
			if (deleteNum != -1) {
				for (BannerBean bean : beanList) {
					// Each insert is a separate database operation and its result is ignored, so a
					// failed insert leaves the module with fewer rows than the list had.
					insert(bean);
				}
			}
		}
	}

	@Override
	public synchronized long insert(BannerBean bean) {
		if (null == bean) {
			return -1;
		} else {
			return insertToTable(bean);
		}
	}

	@Override
	public synchronized long deleteByModule(String module) {
		// SQLiteDatabase rejects null bind arguments, so a null module deletes rows whose module
		// is "".
		if (module == null) {
			module = "";
		}
		return deleteByModuleFromTable(module);
	}

	private List<BannerBean> selectBannerBeanListByModuleFromTable(String module) {
		DatabaseHelper dbh = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<BannerBean> returnlist;
		try {
			dbh = new DatabaseHelper(mContext);
			db = dbh.getReadableDatabase();

			String sql = "select * from " + TABLE_NAME + " WHERE module = ?;";

			// String.valueOf turns a null module into the text "null", so only rows holding that
			// text match.
			cursor = db.rawQuery(sql, new String[] {String.valueOf(module)});

			returnlist = new ArrayList<>();

			// The cursor starts before the first row, so moveToNext visits every row; no matches
			// gives an empty list.
			while (cursor.moveToNext()) {
				BannerBean bean = new BannerBean();
				bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
				bean.setCreatedBy(cursor.getLong(cursor.getColumnIndex("createdBy")));
				bean.setCreationDate(cursor.getLong(cursor.getColumnIndex("creationDate")));
				bean.setModule(cursor.getString(cursor.getColumnIndex("module")));
				bean.setPictureName(cursor.getString(cursor.getColumnIndex("pictureName")));
				bean.setPictureNum(cursor.getInt(cursor.getColumnIndex("pictureNum")));
				bean.setPicturePath(cursor.getString(cursor.getColumnIndex("picturePath")));
				bean.setPictureType(cursor.getInt(cursor.getColumnIndex("pictureType")));
				bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				bean.setPictureUrl(cursor.getString(cursor.getColumnIndex("pictureUrl")));
				returnlist.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnlist = new ArrayList<>();
		} finally {
			SqliteUtil.closeSqlite(dbh, db, cursor);
		}
		return returnlist;
	}

	private long insertToTable(BannerBean bean) {
		long row = 0;
		DatabaseHelper dbh = null;
		SQLiteDatabase db = null;
		try {
			// 初始化
			dbh = new DatabaseHelper(mContext);
			db = dbh.getReadableDatabase();

			ContentValues cv = new ContentValues();

			// The id comes from the bean rather than being generated here.
			cv.put("id", bean.getId());
			cv.put("createdBy", bean.getCreatedBy());
			cv.put("creationDate", bean.getCreationDate());
			cv.put("module", bean.getModule());
			cv.put("pictureName", bean.getPictureName());
			cv.put("pictureNum", bean.getPictureNum());
			cv.put("picturePath", bean.getPicturePath());
			cv.put("pictureType", bean.getPictureType());
			cv.put("remark", bean.getRemark());
			cv.put("status", bean.getStatus());
			cv.put("pictureUrl", bean.getPictureUrl());

			LogUtils.d("banner insert", "serviceClass==》" + bean.getPictureName());
			// Returns the new row id, or -1 if SQLite could not add the row.
			row = db.insert(TABLE_NAME, null, cv);// 执行插入操作
			LogUtils.d("插入数据成功", "插入数据库row==》" + row);
		} catch (Exception e) {
			e.printStackTrace();
			row = -1;
		} finally {
			SqliteUtil.closeSqlite(dbh, db);
		}
		return row;
	}

	private long deleteByModuleFromTable(String module) {
		long row = 0;
		DatabaseHelper dbh = null;
		SQLiteDatabase db = null;
		try {
			// 初始化
			dbh = new DatabaseHelper(mContext);
			db = dbh.getReadableDatabase();

			String whereClause = "module = ?";
			String[] whereArgs = new String[] {module};

			// Returns the number of rows deleted, which the list insert uses to decide whether to
			// continue.
			row = db.delete(TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			row = -1;
		} finally {
			SqliteUtil.closeSqlite(dbh, db);
		}
		return row;
	}

}
