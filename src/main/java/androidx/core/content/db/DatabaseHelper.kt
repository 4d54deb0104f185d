package androidx.core.content.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The action library's database: action_download (versions of the downloaded action files) and
 * action_mapping (the action JSON of the mapping), one row per action_id in each. The stores open
 * a handle per call and close it when done.
 */
class DatabaseHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "action_resource.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS action_download (action_id INTEGER PRIMARY KEY, version_json TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS action_mapping (action_id INTEGER PRIMARY KEY, action_json TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    companion object {
        @Volatile
        private var instance: DatabaseHelper? = null

        private fun get(context: Context): DatabaseHelper =
            instance ?: synchronized(this) {
                instance ?: DatabaseHelper(context.applicationContext ?: context).also { instance = it }
            }

        /** A handle for reading. */
        @JvmStatic
        fun getReadable(context: Context): SQLiteDatabase = get(context).readableDatabase

        /** A handle for writing. */
        @JvmStatic
        fun getWritable(context: Context): SQLiteDatabase = get(context).writableDatabase
    }
}
