/*
 * Serializable holder mapping Int keys to DayProgress; the map has no default.
 */
package androidx.room.data.model

import java.io.Serializable

data class WorkoutProgress(var dayProgress: MutableMap<Int, DayProgress>, var lastProgressedDay: Int = 0) : Serializable
