/*
 * Opens the SQLite database pedometer.db at version 1 and, on first creation, builds its single
 * pedometer table.
 */
package com.zaldadex.pedometer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    final private String createTableSql = "CREATE TABLE pedometer (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,date INTEGER,info TEXT,temp1 TEXT,temp2 TEXT,temp3 TEXT)";

    public DatabaseHelper(Context context) {
        super(context, "pedometer.db", null, 1);
    }

    public DatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, dbName, cursorFactory, version);
    }

    // 数据库第一次被创建时onCreate会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failed CREATE is only logged, so the database can be left without the table.
        try {
            db.execSQL(createTableSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so raising the version passes through without changing the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
