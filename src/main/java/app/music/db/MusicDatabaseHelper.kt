/*
 * Converts MusicItem objects to and from Room record objects through MusicDataManager and passes
 * them to the download DAO of one MusicDatabase, built lazily and shared by every method. Writes
 * return the DAO's count, with a null result read as 0; reads come either as a one-shot list or as
 * a Flow that is remapped on each emission.
 */
package app.music.db

import androidx.room.Room
import app.media.music.database.MusicDatabase
import app.util.AppContextHolder
import media.music.MusicItem
import utils.MusicDataManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object MusicDatabaseHelper {

    /**
     * Built on first access under Kotlin's default synchronized lazy, so
     * AppContextHolder.appContext must already be set before any method here runs.
     */
    private val databaseLazy = lazy {
        Room.databaseBuilder(AppContextHolder.appContext, MusicDatabase::class.java, "SelectMusicDatabase.db")
            .build()
    }

    private fun getDatabase(): MusicDatabase {
        return this.databaseLazy.value
    }

    suspend fun deleteList(datas: List<MusicItem>): Int {
        return getDatabase().downloadDao().updateRecords(datas.map { item ->
            DownloadRecord().apply {
                // Only status is set, and it holds the item's databaseId.
                this.status = item.databaseId
            }
        }) ?: 0
    }

    suspend fun deleteSingle(data: MusicItem?): Int {
        var deleteResult = 0
        // A null item skips the database entirely and returns 0.
        data?.let { musicItem ->
            deleteResult = getDatabase().downloadDao().updateRecord(DownloadRecord().apply {
                this.status = musicItem.databaseId
            }) ?: 0
        }
        return deleteResult
    }

    suspend fun getAll(): List<MusicItem> {
        // orEmpty turns a null DAO result into an empty list, so callers always get a list.
        return getDatabase().downloadDao().getRecords().orEmpty().map { record ->
            MusicDataManager.toMediaItem(record)
        }
    }

    fun getAllByFlow(): Flow<List<MusicItem>> {
        // Conversion runs again for every list the DAO emits, not once.
        return getDatabase().downloadDao().observeRecords().map { values ->
            values.map { record ->
                MusicDataManager.toMediaItem(record)
            }
        }
    }

    suspend fun getAllErrorData(): List<MusicItem> {
        return getDatabase().downloadDao().getAllRecords().orEmpty().map { record ->
            MusicDataManager.toMediaItem(record)
        }
    }

    suspend fun insert(datas: List<MusicItem>) {
        // Any exception is printed and swallowed, so callers get no signal of failure.
        try {
            val list = datas.map { musicItem ->
                MusicDataManager.toMusicRecord(musicItem)
            }
            getDatabase().downloadDao().deleteRecords(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun updateMultiData(list: List<MusicItem>): Int {
        return getDatabase().downloadDao().insertRecords(list.map { item ->
            MusicDataManager.toMusicRecord(item)
        }) ?: 0
    }

    suspend fun updateSingle(item: MusicItem): Int {
        return getDatabase().downloadDao().deleteRecord(MusicDataManager.toMusicRecord(item)) ?: 0
    }

    suspend fun updateSingleAddTime(item: MusicItem): Int {
        return getDatabase().downloadDao().insertTask(item.run {
            QueuedTask().apply {
                this.id = item.databaseId
                // Stamped with the wall-clock time at the moment of the call.
                this.addTime = System.currentTimeMillis()
            }
        }) ?: 0
    }
}
