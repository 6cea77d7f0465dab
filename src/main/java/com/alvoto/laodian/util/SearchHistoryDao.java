/*
 * Stores search keywords in the sc_history table created by SearchHistoryDbHelper, and reads, adds
 * and removes them. The constructor opens a writable database that every method uses until close
 * is called; after that the object cannot be used again. insert does not reject duplicates, so
 * callers check exists first if they want unique keywords.
 */
package com.alvoto.laodian.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvoto.laodian.bean.KeywordBean;

import java.util.ArrayList;

public final class SearchHistoryDao {	
	
	private SQLiteDatabase database;
	private SearchHistoryDbHelper dbHelper;
	
	/**
	 * 数据库操作对象构造
	 */
	public SearchHistoryDao(Context context) {
		dbHelper = new SearchHistoryDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * 查询所有搜索历史
	 */
	public ArrayList<KeywordBean> queryAll() {
		ArrayList<KeywordBean> ks = new ArrayList<KeywordBean>();
		
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = database.rawQuery("SELECT * FROM sc_history", null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop does not
		// run and an empty list is returned.
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			KeywordBean k = new KeywordBean();
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String s_keyword = cursor.getString(cursor.getColumnIndex("s_keyword"));
			k.set_id(_id);
			k.setKeyword(s_keyword);
			ks.add(k);
			cursor.moveToNext();
		}
		
		cursor.close();
		return ks;
	}
	
	/**
	 * 插入数据库，历史搜索记录
	 */
	public void insert(KeywordBean k) {
		database.beginTransaction();
		try {
			database.execSQL("INSERT INTO sc_history(s_keyword) VALUES(?)",
					new Object[] { k.keyword });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	//判断输入的搜索是否已经存在
	public boolean exists(String keyword) {
		// The match is exact and case-sensitive on the stored keyword.
		Cursor cursor = database.rawQuery("SELECT * FROM sc_history where s_keyword=?", new String[] {keyword});
		if (cursor != null) {
			int i = cursor.getCount();
			cursor.close();
			return (i > 0);
		}
		return false;
	}
	
	/**
	 * 删除一条搜索历史
	 * @param _id
	 */
	public void deleteById(int _id) {
		database.delete("sc_history", "_id=?", 
				new String[] {String.valueOf(_id)});
	}
	
	/**
	 * 清空搜索历史
	 */
	public void deleteAll() {
		database.delete("sc_history", null, null);
	}
	
	/**
	 * 关闭数据库
	 */
	public void close() {
		// Closes the connection shared by all methods of this object.
		database.close();
	}
		
	/**
	 * 获取数据库操作对象
	 * @return database, 数据库操作对象
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

}
