/*
 * Room database that exposes one DAO accessor, downloadDao.
 */
package app.media.music.database

import app.music.db.DownloadDao
import androidx.room.RoomDatabase

abstract class MusicDatabase : RoomDatabase() {

    abstract fun downloadDao(): DownloadDao
}
