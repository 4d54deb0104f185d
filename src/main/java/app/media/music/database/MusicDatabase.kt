package app.media.music.database

import app.music.db.DownloadDao
import s4.x_2

/**
 * Abstract base; a concrete subclass has to supply downloadDao.
 */
abstract class MusicDatabase : x_2() {

    abstract fun downloadDao(): DownloadDao
}
