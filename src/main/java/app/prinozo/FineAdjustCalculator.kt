/*
 * Replays stored fine-adjust records onto the second-based action times of built-in explore
 * workouts, gated by an A/B group check. Each record carries a direction and a step size.
 * createNextRecord derives the next step from the latest record, applyRecords folds the records in
 * index order into one time, and changesTimes compares results with and without a proposed record.
 * Records are read through FineAdjustStore.
 */
package app.prinozo

import android.content.Context
import androidx.lifecycle.data.vo.WorkoutVo
import com.cylalor.thirtydaylib.utils.ABTestHelper
import splits.training.explore.ExploreLockHelper
import splits.training.explore.WorkoutRepository
import kotlin.math.ceil
import kotlin.math.floor
import splits.splitstraining.dothesplits.splitsin30days.prinozo.FineAdjustRecord

object FineAdjustCalculator {

    fun isEnabled(context: Context): Boolean {
        return ABTestHelper.isHeadGroupY1(context)
    }

    fun hasAdjustments(context: Context, exploreId: Long): Boolean {
        if (!isEnabled(context)) return false
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return false
        return FineAdjustStore.hasRecords(exploreId)
    }

    /**
     * Step size for a new record is 5 when there is no earlier record or the direction repeats; on
     * a reversal it is half the previous step, but not below 1, so repeated reversals give 5, 2.5,
     * 1.25, then 1.
     */
    fun computeDelta(record: FineAdjustRecord?, adjustType: Int): Float {
        if (record == null) return 5f
        return if (record.adjustType == adjustType) {
            5f
        } else {
            (record.rawDelta * 0.5f).coerceAtLeast(1f)
        }
    }

    fun createNextRecord(existing: List<FineAdjustRecord>, adjustType: Int): FineAdjustRecord {
        // The latest record is the one with the highest adjustIndex, not the last in list order;
        // an empty list gives index 1.
        val last = existing.maxByOrNull { it.adjustIndex }
        val rawDelta = computeDelta(last, adjustType)
        return FineAdjustRecord(
            adjustIndex = (last?.adjustIndex ?: 0) + 1,
            adjustType = adjustType,
            rawDelta = rawDelta,
            timestamp = 0L
        )
    }

    fun applyRecords(time: Int, records: List<FineAdjustRecord>): Int {
        var result = time
        records.sortedBy { it.adjustIndex }.forEach { record ->
            val toStep = record.rawDelta.coerceAtLeast(1f)
            // Type 1 raises the time by the step rounded up, and any other type lowers it by the
            // step rounded down, so 30 with +5 then -2.5 gives 35 then 33.
            val delta = if (record.adjustType == 1) ceil(toStep).toInt() else floor(toStep).toInt()
            result = if (record.adjustType == 1) result + delta else result - delta
            // The floor of 10 is applied after every record, so order matters: 12 with -5 then +5
            // ends at 15, not 12.
            if (result < 10) result = 10
        }
        return result
    }

    /**
     * 将调整应用到 WorkoutVo 的各个 action time（原地修改）
     */
    fun applyToWorkout(context: Context, vo: WorkoutVo?, exploreId: Long) {
        if (vo == null) return
        if (!isEnabled(context)) return
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return
        val records = FineAdjustStore.getRecords(exploreId)
        if (records.isEmpty()) return
        vo.dataList?.forEach { item ->
            if (item == null) return@forEach
            // Only actions measured in seconds are adjusted.
            if (item.unit != "s") return@forEach
            item.time = applyRecords(item.time, records)
        }
    }

    fun wouldChangeWorkout(context: Context, exploreId: Long, index: Int, adjustType: Int): Boolean {
        if (!isEnabled(context)) return false
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return false
        val workoutVo = WorkoutRepository.getWorkout(exploreId, index) ?: return false
        val times = workoutVo.dataList
            ?.asSequence()
            ?.filterNotNull()
            ?.filter { it.unit == "s" }
            ?.map { it.time }
            ?.toList()
            .orEmpty()
        return changesTimes(times, FineAdjustStore.getRecords(exploreId), adjustType)
    }

    fun changesTimes(
        timeActionOriginTimes: List<Int>,
        existingRecords: List<FineAdjustRecord>,
        adjustType: Int
    ): Boolean {
        // A proposed record can be absorbed by the floor, for example when every time is already
        // 10 and it is a decrease, in which case this returns false.
        if (timeActionOriginTimes.isEmpty()) return false
        val newRecord = createNextRecord(existingRecords, adjustType)
        val nextRecords = existingRecords + newRecord
        return timeActionOriginTimes.any { originTime ->
            applyRecords(originTime, existingRecords) != applyRecords(originTime, nextRecords)
        }
    }
}
