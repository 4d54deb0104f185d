/*
 * Reads the saved action list of one edited plan variant from a private SharedPreferences file and
 * decodes it from JSON with Gson. Each instance is bound to one plan id and index, and the app
 * context is fetched lazily on first use. An empty or unparsable value yields an empty list.
 */
package androidx.lifecycle.helper.utils

import android.content.Context
import androidx.lifecycle.data.vo.ActionListVo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import appcontext.AppContextProvider
import java.util.ArrayList

/**
 * 编辑的计划 内部计划数据
 * @param planId 计划id
 * @param planIndex 索引
 */
class EditedWorkoutPlanSp(private val planId: Long, private val planIndex: Int) {
    private val contextHolder = lazy { AppContextProvider.getContext() }

    private val context: Context
        get() = contextHolder.value

    /**
     * For planId 3 and planIndex 1, the file is custom_workout_plan_3_1.
     */
    private val prefs
        get() = context.getSharedPreferences("custom_workout_plan_${planId}_$planIndex", Context.MODE_PRIVATE)

    fun getPlanActions() : List<ActionListVo> {
        val json = getPlanActionsJson()
        if(json.isEmpty()){
            return ArrayList<ActionListVo>()
        }

        return try {
            Gson().fromJson<List<ActionListVo>>(
                json,
                object : TypeToken<List<ActionListVo>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList<ActionListVo>()
        }
    }

    fun getPlanActionsJson() : String{
        return prefs.getString("plan_actions","") ?: ""
    }
}
