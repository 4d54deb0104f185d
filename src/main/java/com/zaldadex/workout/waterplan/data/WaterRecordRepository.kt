/*
 * Room database for WaterRecord rows at schema version 2, exposing its DAO through getRecordDao.
 * One instance is shared across the process: getDatabase builds it once under a lock and returns
 * the cached one after that.
 */
package com.zaldadex.workout.waterplan.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.water.WaterRecordDao

@Database(entities = [WaterRecord::class], version = 2, exportSchema = false)
abstract class WaterRecordRepository : RoomDatabase() {
    abstract fun getRecordDao(): WaterRecordDao

    //单例模式获取数据库实例
    companion object {
        @Volatile
        private var instance: WaterRecordRepository? = null

        fun getDatabase(context: Context): WaterRecordRepository {
            var getInstance = instance
            if (getInstance != null) {
                return getInstance
            }
            // Re-checking instance inside the lock means two threads that both pass the null check
            // still build only one database. Passing applicationContext keeps the database from
            // holding on to an Activity.
            synchronized(this) {
                getInstance = instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    WaterRecordRepository::class.java, "water_record_db"
                ).build()
                instance = getInstance
            }
            return getInstance!!
        }
    }
}
