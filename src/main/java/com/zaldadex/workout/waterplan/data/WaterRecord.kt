package com.zaldadex.workout.waterplan.data

import androidx.annotation.Keep

/**
 * cupUnit and deleted use 0 and 1 as flags; date is the insert time in epoch milliseconds.
 */
@Keep
data class WaterRecord(
    var date: Long, //记录时的时间戳
    var day: Long, //第几天的天数
    var deleted: Int, // 是否被删除了
    var cupSize: Int,
    var cupUnit: Int // 0,ml, 1,oz
)
