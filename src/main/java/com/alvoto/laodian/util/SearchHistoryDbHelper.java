/*
 * Creates and versions the history.db SQLite file that holds the sc_history table of search
 * keywords, with an autoincrementing _id and an s_keyword text column; SearchHistoryDao opens the
 * file through this helper.
 */
package com.alvoto.laodian.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史记录
 */
public final class SearchHistoryDbHelper extends SQLiteOpenHelper {
    // 数据库版本
    private static final int DB_VERSION = 1;
    
    // 数据库名字
    private static final String DB_NAME = "history.db";
    
    /**
     * 数据库构造方法
     * @param context 上下文对象
     */
    public SearchHistoryDbHelper(final Context context) {        
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        //创建搜索历史表
        db.execSQL("CREATE TABLE IF NOT EXISTS sc_history"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, s_keyword VARCHAR)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // An upgrade discards all stored history: the table is dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS sc_history");
        onCreate(db);
    }
}
