/*
 * Records, counts and removes water-intake entries through the shared Room database, running each
 * database call on the IO dispatcher. insert launches a coroutine on the activity's lifecycle
 * scope, so that work is tied to the activity's lifecycle. query and deleteLastRecord are suspend
 * functions that the caller awaits. Callers reach one shared instance through the companion's
 * instance.
 */
package com.zaldadex.workout.waterplan.data

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.step.settings.DateUtils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaterRecordSetRecord {
    object SingletonHolder {
        val instance: WaterRecordSetRecord = WaterRecordSetRecord()
    }
    /**
     * query uses this to move the calendar back to local midnight so its range covers a whole day.
     */
    private fun resetTime(calendar: Calendar) { //去除具体时间 只保留日期
        calendar[Calendar.MILLISECOND] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
    }
    /**
     * A cup_status of 0 stores cupUnit 0, and any other value stores 1. Only the seconds and
     * milliseconds are cleared, so the calendar given to calendarToDateKey keeps the current hour
     * and minute. The date field takes System.currentTimeMillis() rather than this calendar.
     */
    fun insert(activity: FragmentActivity, cup_status:Int, waterSize:Int){
        activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val calendar = Calendar.getInstance()
            calendar[Calendar.MILLISECOND] = 0
            calendar[Calendar.SECOND] = 0
            val db = WaterRecordRepository.getDatabase(activity)
            if(cup_status==0){
                db.getRecordDao().insertRecord(
                    WaterRecord(
                        System.currentTimeMillis(),
                        DateUtils.calendarToDateKey(calendar),
                        0,
                        waterSize,
                        0
                    )
                )
            }
            else{
                db.getRecordDao().insertRecord(
                    WaterRecord(
                        System.currentTimeMillis(),
                        DateUtils.calendarToDateKey(calendar),
                        0,
                        waterSize,
                        1
                    )
                )
            }
        }.start()
    }
    /**
     * Counts today's records rather than adding up their cup sizes. The range runs from local
     * midnight to the next midnight. On the last day of a year, adding one DAY_OF_YEAR rolls the
     * end bound into the new year. If the lookup throws, dayRecords stays null and the result is
     * 0.
     */
    suspend fun query(context: Context):Int{
        //查询今天的所有记录
        return withContext(Dispatchers.IO){
            val calendar: Calendar = Calendar.getInstance()
            resetTime(calendar)
            val startEpochMillis = calendar.timeInMillis
            calendar.add(Calendar.DAY_OF_YEAR,1)
            val endEpochMillis = calendar.timeInMillis
            var dayRecords:List<WaterRecord>?=null
            try {
                dayRecords = WaterRecordRepository.getDatabase(context).getRecordDao()
                    .getRecordsInRange(startEpochMillis, endEpochMillis)
            }catch (e:Exception){
                e.printStackTrace()
            }
            dayRecords?.size ?: 0
        }
    }
    /**
     * Sets deleted to 1 on the first element returned by getAllRecords, then passes that record to
     * deleteRecord. When there are no records, nothing happens.
     */
    suspend fun deleteLastRecord(context: Context){
        withContext(Dispatchers.IO){
            val db = WaterRecordRepository.getDatabase(context).getRecordDao()
            val records = db.getAllRecords()
            if(records.isNotEmpty()){
                val last = records[0]
                last.deleted = 1
                db.deleteRecord(last)
            }
        }
    }

    /**
     * Points to the same object as SingletonHolder.instance, so every caller shares one
     * WaterRecordSetRecord.
     */
    companion object {
        val instance: WaterRecordSetRecord = SingletonHolder.instance
    }
}
