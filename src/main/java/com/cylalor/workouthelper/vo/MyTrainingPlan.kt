/*
 * Holds one training plan as a serializable record with a default for every field, so it can be
 * created empty; exerciseCount is stored on its own and is not computed from actions.
 */
package com.cylalor.workouthelper.vo

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class MyTrainingPlan(var id: Long = 0,
                           var name: String = "",
                           var exerciseCount: Int = 0,
                           var createTime: Long = 0,
                           var updateTime: Long = 0,
                           var actions: MutableList<ActionListVo> = ArrayList(),
                           var isDeleted: Boolean = false
) : Serializable
