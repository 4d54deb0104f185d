/*
 * Creates the app's SQLite database with a single workout table. SQLiteOpenHelper calls onCreate
 * only when the database file does not exist yet, so the table definition runs once per install at
 * schema version 1, and onUpgrade has no steps.
 */
package com.cylalor.thirtydaylib.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // workout table
    private final String createSql = "CREATE TABLE workout (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL," + // 0
            "uid INTEGER DEFAULT 0," + // 1
            "date INTEGER," + // 2
            "exerciseTime INTEGER," + // 3
            "restTime INTEGER," + // 4
            "category INTEGER," + // 5
            "level INTEGER," + // 6
            "day INTEGER," + // 7
            "endTime INTEGER," + // 8
            "currExercise INTEGER," + // 9
            "totalExercise INTEGER," + // 10
            "totalExerciseCount INTEGER," + // 11
            "exerciseType INTEGER," + // 12
            "troubleZoneType INTEGER," + // 13
            "calories REAL," + // 14
            "progress REAL," + // 15
            "temp1 TEXT," + // 16
            "temp2 TEXT," + // 17
            "temp3 TEXT," + // 18
            "temp4 INTEGER," + // 19
            "temp5 INTEGER," + // 20
            "temp6 INTEGER" + ")"; // 21

    public DatabaseHelper(Context context) {
        // The framework compares version 1 with the version stored in the file to decide whether
        // to call onCreate or onUpgrade.
        super(context, "thirtydayfit.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
