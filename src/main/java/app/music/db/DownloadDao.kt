/*
 * Declares the persistence operations for download data: adding a queued task, inserting, updating
 * and deleting download records, and reading records either once or as a stream.
 */
package app.music.db

import kotlinx.coroutines.flow.Flow

interface DownloadDao {

    suspend fun insertTask(data: QueuedTask): Int?

    suspend fun insertRecords(datas: List<DownloadRecord>): Int?

    suspend fun updateRecord(data: DownloadRecord): Int?

    suspend fun updateRecords(datas: List<DownloadRecord>): Int?

    suspend fun getRecords(): List<DownloadRecord>?

    fun observeRecords(): Flow<List<DownloadRecord>>

    suspend fun deleteRecord(data: DownloadRecord): Int?

    suspend fun deleteRecords(datas: List<DownloadRecord>)

    suspend fun getAllRecords(): List<DownloadRecord>?
}
