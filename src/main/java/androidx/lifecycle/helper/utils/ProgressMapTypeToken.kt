/*
 * Subclassing Gson's TypeToken records the full Map<Long, WorkoutProgress> type for
 * deserialization.
 */
package androidx.lifecycle.helper.utils

import androidx.room.data.model.WorkoutProgress
import com.google.gson.reflect.TypeToken

class ProgressMapTypeToken : TypeToken<MutableMap<Long, WorkoutProgress>>()
