/*
 * Looks up user-defined training plans, kept as one JSON map from plan id to plan in a single
 * SharedPreferences file. getPlan parses the whole map on every call and hides plans flagged as
 * deleted. It fills in each plan's actions from MyPlanActionsSp before returning the plan.
 */
package androidx.lifecycle.helper.utils

import android.content.Context
import androidx.lifecycle.data.vo.MyTrainingPlan
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import appcontext.AppContextProvider
import java.util.HashMap
import kotlin.math.abs

//用户自定义训练计划的内部计划数据

object MyPlanDataHelper {

    private val contextHolder = lazy { AppContextProvider.getContext() }

    private val context: Context
        get() = contextHolder.value

    /**
     * Empty or unparsable stored JSON gives an empty HashMap, and Gson converts the JSON object's
     * string keys into Long.
     */
    private fun getMyTrainingPlansMap(): MutableMap<Long, MyTrainingPlan> {
        val json = getPlansJson()
        return if (json.isEmpty()) {
            HashMap()
        } else {
            try {
                val map = Gson().fromJson<MutableMap<Long, MyTrainingPlan>>(
                    getPlansJson(),
                    object: TypeToken<MutableMap<Long, MyTrainingPlan>>() {}.type
                )
                return map
            }catch (e : Exception){
                e.printStackTrace()
                HashMap()
            }
        }
    }

    private val prefs
        get() = context.getSharedPreferences("my_training_plans", Context.MODE_PRIVATE)

    fun getPlansJson(): String {
        return prefs.getString("my_training_plans_json", "") ?: ""
    }

    fun getPlan(id: Long): MyTrainingPlan? {
        val map = getMyTrainingPlansMap()
        if (map.isEmpty()) return null
        val plan = map[id]
        plan?.let {
            if (it.isDeleted) return null
            // Actions are keyed by the absolute id, so id -5 reads my_plan_actions_5, the same as
            // id 5.
            it.actions = MyPlanActionsSp(abs(id)).getPlanActions().toMutableList()
            return it
        }
        return null
    }

}
