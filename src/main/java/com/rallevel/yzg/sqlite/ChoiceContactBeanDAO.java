/*
 * Stores the contacts a user has picked in one SQLite table and reads them back as ContactBean
 * objects. CreateDateBase must run first: it opens the database through DatabaseHelper and puts it
 * in the static database field, which all instances then share. It also sets the instance's own
 * helper, which cleanTable needs. insert flattens a bean into column values, selectSysMeData
 * rebuilds the whole table as a list, selectoneData and selectSysoneMember scan every row for a
 * code, and delete removes rows by code.
 */
package com.rallevel.yzg.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选中的通讯录的子表
 */
@NBSInstrumented
public class ChoiceContactBeanDAO {

	private static final String TABLE_NAME = "choice_contactgroup_table_name";
	/**
	 * Static, so a database opened by one instance is used by every instance; it stays null until
	 * some instance calls CreateDateBase.
	 */
	public static SQLiteDatabase database;
	/**
	 * 数据库helper
	 */
	public DatabaseHelper databasehelper;
	Context context;

	public ChoiceContactBeanDAO(Context context) {
		this.context = context;
	}

	/**
	 * Opens the database with schema version 18 and stores it in the shared static field; call
	 * this before insert, the select methods or delete.
	 */
	public SQLiteDatabase CreateDateBase() {
		databasehelper = new DatabaseHelper(context, DatabaseHelper.DATABASE_NAME, 18);
		database = databasehelper.getWritableDatabase();
		LogUtils.d("创建数据库", "创建数据库==》" + database);
		return database;
	}

	/**
	 * Copies one contact into a new row; several columns get fallback strings when the bean value
	 * fails CommonUtils.isNotEmpty, so later reads find text in them.
	 */
	public void insert(ContactBean ContactBean) {
		LogUtils.d("插入选中数据", "插入选中数据==》");
		ContentValues cv = new ContentValues();
		cv.put("code", ContactBean.getCode());
		cv.put("name", ContactBean.getName());
		cv.put("sortLetters", ContactBean.getSortLetters());
		cv.put("userContactId", ContactBean.getUserContactId());
		// empId takes getEmpId when that is non-empty and otherwise getEmployeeId, so both id
		// fields land in the one empId column.
		if (CommonUtils.isNotEmpty(ContactBean.getEmpId())) {
			cv.put("empId", ContactBean.getEmpId());
		} else {
			cv.put("empId", ContactBean.getEmployeeId());
		}
		cv.put("deptShortName", ContactBean.getDeptShortName());
		cv.put("contactGroupId", ContactBean.getContactGroupId());
		// Flags are stored as text: String.valueOf gives "true" or "false", and the fallback is
		// "false", which Boolean.parseBoolean reads back as false.
		if (CommonUtils.isNotEmpty(ContactBean.isChecked())) {
			cv.put("isChecked", String.valueOf(ContactBean.isChecked()));
		} else {
			cv.put("isChecked", "false");
		}
		if (CommonUtils.isNotEmpty(ContactBean.isEnabled())) {
			cv.put("isEnabled", String.valueOf(ContactBean.isEnabled()));
		} else {
			cv.put("isEnabled", "false");
		}
		if (CommonUtils.isNotEmpty(ContactBean.getIschoiceDeptsTag())) {
			cv.put("ischoiceDeptsTag", ContactBean.getIschoiceDeptsTag());
		} else {
			cv.put("ischoiceDeptsTag", "false");
		}
		// Missing values default to deptsNumber "1" and, just below, userContactGroupId "0".
		if (CommonUtils.isNotEmpty(ContactBean.getDeptsNumber())) {
			cv.put("deptsNumber", ContactBean.getDeptsNumber());
		} else {
			cv.put("deptsNumber", "1");
		}
		if (CommonUtils.isNotEmpty(ContactBean.getUserContactGroupId())) {
			cv.put("userContactGroupId", ContactBean.getUserContactGroupId());
		} else {
			cv.put("userContactGroupId", "0");
		}
		LogUtils.d("cv.put", " selectList.get(position)==>" + ContactBean.getIschoiceDeptsTag());
		cv.put("unitName", ContactBean.getUnitName());
		// A missing photo is stored as an empty string.
		if (CommonUtils.isNotEmpty(ContactBean.getUserPhoto())) {
			cv.put("userPhoto", ContactBean.getUserPhoto());
		} else {
			cv.put("userPhoto", "");
		}

		cv.put("wuouName", ContactBean.getWuouName());
		cv.put("wuouId", ContactBean.getWuouId());
		cv.put("deptName", ContactBean.getDeptName());
		cv.put("jobName", ContactBean.getJobName());
		// When database holds a SQLiteDatabase the row is written through the instrumentation
		// helper with the same table, null column hack and values; the else branch calls insert on
		// the database itself.
		if (database instanceof SQLiteDatabase)
			NBSSQLiteInstrumentation.insert(database, TABLE_NAME, null, cv);
		else
			database.insert(TABLE_NAME, null, cv);
	}

	/**
	 * Column holding the contact code, filled from getCode by insert and used as the lookup key in
	 * every read.
	 */
	private static final String ID = "code";

	/**
	 * Returns true if any row's code equals the argument; it reads the whole table and keeps
	 * looping after a match, and an empty table makes moveToFirst false, so the result is false.
	 */
	public boolean selectoneData(String code) {
		String sqlall = "select * from " + TABLE_NAME;
		Cursor cursor;
		if (database instanceof SQLiteDatabase)
			cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, null);
		else
			cursor = database.rawQuery(sqlall, null);
		boolean select = false;
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String codeStr = cursor.getString(cursor.getColumnIndex(ID));
				if (codeStr.equals(code)) {
					select = true;
				}
			}

		}
		cursor.close();
		return select;

	}

	/**
	 * Rebuilds every stored row as a ContactBean in cursor order; returns null when no database
	 * has been opened and an empty list for an empty table, so callers must handle both.
	 */
	public List<ContactBean> selectSysMeData() {
		if(database==null){
			return null;
		}
		List<ContactBean> mSysMsgList = new ArrayList<ContactBean>();
		String sqlall = "select * from " + TABLE_NAME;

		Cursor cursor;
		if (database instanceof SQLiteDatabase)
			cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, null);
		else
			cursor = database.rawQuery(sqlall, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				ContactBean sysmsgbean = new ContactBean();

				sysmsgbean.setCode(cursor.getString(cursor.getColumnIndex(ID)));
				sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
				sysmsgbean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
				sysmsgbean.setUserContactId(cursor.getString(cursor.getColumnIndex("userContactId")));
				sysmsgbean.setEmpId(cursor.getString(cursor.getColumnIndex("empId")));
				sysmsgbean.setContactGroupId(cursor.getString(cursor.getColumnIndex("contactGroupId")));
				// Any text other than "true" (case ignored) parses to false, so a null column
				// gives false.
				sysmsgbean.setChecked(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isChecked"))));
				sysmsgbean.setEnabled(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isEnabled"))));
				sysmsgbean.setIschoiceDeptsTag(cursor.getString(cursor.getColumnIndex("ischoiceDeptsTag")));
				sysmsgbean.setDeptsNumber(cursor.getString(cursor.getColumnIndex("deptsNumber")));
				sysmsgbean.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
				sysmsgbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
				sysmsgbean.setWuouName(cursor.getString(cursor.getColumnIndex("wuouName")));
				sysmsgbean.setWuouId(cursor.getString(cursor.getColumnIndex("wuouId")));

				sysmsgbean.setDeptName(cursor.getString(cursor.getColumnIndex("deptName")));
				sysmsgbean.setJobName(cursor.getString(cursor.getColumnIndex("jobName")));
				sysmsgbean.setDeptShortName(cursor.getString(cursor.getColumnIndex("deptShortName")));
				sysmsgbean.setUserContactGroupId(cursor.getString(cursor.getColumnIndex("userContactGroupId")));

				mSysMsgList.add(sysmsgbean);
			}
		}
		cursor.close();
		return mSysMsgList;
	}

	/**
	 * Returns true at the first row whose code equals the argument and stops the scan there;
	 * returns false if no database has been opened or no row matches.
	 */
	public boolean selectSysoneMember(String code) {
		boolean equal = false;
		if(database==null){
			return equal;
		}
		ContactBean Contactbean = new ContactBean();

		String sqlall = "select * from " + TABLE_NAME;
		Cursor cursor;
		if (database instanceof SQLiteDatabase)
			cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlall, null);
		else
			cursor = database.rawQuery(sqlall, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				ContactBean sysmsgbean = new ContactBean();
				sysmsgbean.setCode(cursor.getString(cursor.getColumnIndex(ID)));
				sysmsgbean.setName(cursor.getString(cursor.getColumnIndex("name")));
				sysmsgbean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
				sysmsgbean.setUserContactId(cursor.getString(cursor.getColumnIndex("userContactId")));
				sysmsgbean.setEmpId(cursor.getString(cursor.getColumnIndex("empId")));
				sysmsgbean.setContactGroupId(cursor.getString(cursor.getColumnIndex("contactGroupId")));
				sysmsgbean.setChecked(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isChecked"))));
				sysmsgbean.setEnabled(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isEnabled"))));
				sysmsgbean.setIschoiceDeptsTag(cursor.getString(cursor.getColumnIndex("ischoiceDeptsTag")));
				sysmsgbean.setDeptsNumber(cursor.getString(cursor.getColumnIndex("deptsNumber")));
				sysmsgbean.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
				sysmsgbean.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
				sysmsgbean.setWuouName(cursor.getString(cursor.getColumnIndex("wuouName")));
				sysmsgbean.setWuouId(cursor.getString(cursor.getColumnIndex("wuouId")));
				sysmsgbean.setWuouId(cursor.getString(cursor.getColumnIndex("wuouId")));
				sysmsgbean.setDeptName(cursor.getString(cursor.getColumnIndex("deptName")));
				sysmsgbean.setJobName(cursor.getString(cursor.getColumnIndex("jobName")));
				sysmsgbean.setDeptShortName(cursor.getString(cursor.getColumnIndex("deptShortName")));
				sysmsgbean.setUserContactGroupId(cursor.getString(cursor.getColumnIndex("userContactGroupId")));
				String sysid = cursor.getString(cursor.getColumnIndex(ID));
				// equals is called on the argument, so a row whose code column is null simply does
				// not match.
				if (code.equals(sysid)) {
					equal = true;
					break;
				}

			}
		}
		cursor.close();
		return equal;
	}

	/**
	 * Deletes every row whose code matches, with the value bound to the ? placeholder and not
	 * joined into the SQL text.
	 */
	public void delete(String code) {
		LogUtils.d("删除数据成功", "delete==》" + code);
		String where =    " code= ?";
		String[] whereValue = { code };
		if (database instanceof SQLiteDatabase)
			NBSSQLiteInstrumentation.delete(database, TABLE_NAME, where, whereValue);
		else
			database.delete(TABLE_NAME, where, whereValue);
	}

	/**
	 * databasehelper is an instance field set only by CreateDateBase, so the same instance must
	 * have made that call first.
	 */
	public void cleanTable() {
		databasehelper.cleanTable(database, TABLE_NAME);

	}
}
