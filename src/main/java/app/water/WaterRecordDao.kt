/*
 * Declares queries, insertion and deletion for WaterRecord entries. insertRecord returns a Long,
 * and getRecordsInRange takes start and end times as Long values.
 */
package app.water

import com.zaldadex.workout.waterplan.data.WaterRecord

interface WaterRecordDao {
    fun getRecentRecords(): List<WaterRecord>

    fun getAllRecords(): List<WaterRecord>

    fun getRecordsInRange(startTime: Long, endTime: Long): List<WaterRecord>

    fun getAll(): List<WaterRecord>

    fun insertRecord(record: WaterRecord): Long

    fun deleteRecord(record: WaterRecord)
}
