/*
 * Keeps application entries in a SQLite table, matched by their serviceClass column. Each public
 * method is synchronized on the instance, checks its input, then hands off to a private table
 * method. Each table method opens its own DatabaseHelper and database and closes them through
 * SqliteUtil in a finally block. Failures are caught and become -1, false or an empty list rather
 * than exceptions. insert with needCheck first looks up the serviceClass and then either updates
 * the matching rows or adds a new one.
 */
package com.rallevel.yzg.sqlite.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.sqlite.ApplicationDao;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ApplicationDaoImpl implements ApplicationDao {

	/** 上下文参数 */
	private Context mContext;

	/** 表名 */
	private static final String TABLE_NAME = "application_table_name";

	public ApplicationDaoImpl(Context context) {
		this.mContext = context;
	}


	@Override
	public synchronized long insert(ApplicationListBean appbeans, boolean needCheck) {
		if (null == appbeans) {
			return -1;
		} else {
			if (needCheck) {
				// Calling check and updata from here works because Java locks are reentrant, and
				// holding the lock keeps this lookup and the write that follows from interleaving
				// with other calls on the same instance.
				boolean have = check(appbeans.getServiceClass());
				if (have) {// 存在， 调用修改
					return updata(appbeans);
				} else {// 不存在， 调用添加
					return insertToTable(appbeans);
				}
			} else {
				// No lookup is done here, so the insert goes ahead whether or not a row with this
				// serviceClass exists.
				return insertToTable(appbeans);
			}
		}
	}

	@Override
	public synchronized long updata(ApplicationListBean appbeans) {
		if (null == appbeans) {
			return -1;
		}
		return updataToTable(appbeans);
	}

	@Override
	public synchronized List<ApplicationListBean> selectAppListData() {

		return selectAppListDataFromTable();
	}

	@Override
	public synchronized boolean check(String serviceClass) {
		// A null bind argument is rejected by SQLiteDatabase, so null is searched as the empty
		// string and only matches rows whose serviceClass is "".
		if (serviceClass == null) {
			serviceClass = "";
		}
		return checkFromTable(serviceClass);
	}

	private long insertToTable(ApplicationListBean appbeans) {
		long row = 0;
		DatabaseHelper dbh = null;
		SQLiteDatabase db = null;
		try {
			// 初始化
			dbh = new DatabaseHelper(mContext);
			db = dbh.getReadableDatabase();

			ContentValues cv = new ContentValues();

			cv.put("className", appbeans.getClassName());// KEY值
			cv.put("serviceClass", appbeans.getServiceClass());
			// isShow is stored as the text "true" on every insert and update, whatever the bean
			// holds, and is read back with Boolean.parseBoolean.
			cv.put("isShow", String.valueOf(true));

			LogUtils.d("appbeans insert", "serviceClass==》" + appbeans.getServiceClass());
			// SQLiteDatabase.insert returns the new row id, or -1 if the row could not be added.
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

	private long updataToTable(ApplicationListBean appbeans) {
		long row = 0;
		DatabaseHelper dbh = null;
		SQLiteDatabase db = null;
		try {
			// 初始化
			dbh = new DatabaseHelper(mContext);
			db = dbh.getReadableDatabase();

			ContentValues cv = new ContentValues();

			cv.put("className", appbeans.getClassName());// KEY值
			cv.put("serviceClass", appbeans.getServiceClass());
			cv.put("isShow", String.valueOf(true));
			// 修改条件
			String whereClause = "serviceClass = ?";
			// 修改添加参数
			String[] whereArgs = new String[] {"" + appbeans.getServiceClass()};
			LogUtils.d("更新数据成功", "插入数据库row==》");
			// Every row with a matching serviceClass is overwritten; the result is the number of
			// rows changed, 0 when none match.
			row = db.update(TABLE_NAME, // 表名
					cv, // 更改后的值
					whereClause, // 那个目标修改
					whereArgs);// 目标修改的条件
		} catch (Exception e) {
			e.printStackTrace();
			row = -1;
		} finally {
			SqliteUtil.closeSqlite(dbh, db);
		}
		return row;

	}

	private List<ApplicationListBean> selectAppListDataFromTable() {
		DatabaseHelper dbh = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ApplicationListBean> returnlist;
		try {
			dbh = new DatabaseHelper(mContext);
			db = dbh.getReadableDatabase();
			// The catch block below also assigns a new list, so callers get an empty list rather
			// than null on failure.
			returnlist = new ArrayList<ApplicationListBean>();

			String sql = "select * from " + TABLE_NAME;

			cursor = db.rawQuery(sql, null);

			// On an empty table moveToFirst is false, the loop is skipped and the empty list is
			// returned.
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					ApplicationListBean applicationlistbean = new ApplicationListBean();
					applicationlistbean.setServiceClass(cursor.getString(cursor
							.getColumnIndex("serviceClass")));
					applicationlistbean.setClassName(cursor.getString(cursor
							.getColumnIndex("className"))); // id名
					applicationlistbean.setShow(Boolean.parseBoolean(cursor.getString(cursor
							.getColumnIndex("isShow"))));

					// Application details are not stored in this table, so each entry gets an
					// empty appInfo list.
					List<ApplicationBean> appinforlist = new ArrayList<ApplicationBean>();

					applicationlistbean.setAppInfo(appinforlist);

					returnlist.add(applicationlistbean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnlist = new ArrayList<ApplicationListBean>();
		} finally {
			SqliteUtil.closeSqlite(dbh, db, cursor);
		}
		return returnlist;
	}


	private boolean checkFromTable(String serviceClass) {
		boolean have = false;
		DatabaseHelper dbh = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// 初始化
			dbh = new DatabaseHelper(mContext);
			db = dbh.getReadableDatabase();

			// 筛选条件
			String selection = "serviceClass = ?";
			// 筛选参数
			String[] selectionArgs = new String[] {"" + serviceClass};
			// 查询表格之后返回指针
			cursor = db
					.query(TABLE_NAME, // 表名
							null, // 查询列的名称，当columns设置为null的时候返回所有列
							selection, // 查询条件
							selectionArgs,// 查询条件的参数
							null, // groupby 分组依据
							null, // having分组条件
							null);// orderby 排序语句

			// 对指针进行移动并判断是否存在，从而得出是否已经存在key值
			have = cursor.moveToFirst();
		} catch (Exception e) {
			// A failed query reports "not present", so insert with needCheck then takes the insert
			// path.
			e.printStackTrace();
			have = false;
		} finally {
			SqliteUtil.closeSqlite(dbh, db, cursor);
		}

		return have;

	}
}
