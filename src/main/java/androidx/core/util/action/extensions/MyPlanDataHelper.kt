/*
 * Looks up a single training plan by its Long key. All plans are stored as one JSON map in the
 * "my_training_plans" preferences. Deleted plans are hidden, and the actions of the returned plan
 * are filled in from the MyPlanActionsSp file for the absolute value of the key. Every lookup
 * reads and parses the whole stored map again.
 */
package androidx.core.util.action.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.data.vo.MyTrainingPlan
import app.util.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.math.abs

// 我的训练计划数据辅助类 - 提供获取我的训练计划数据的方法
object MyPlanDataHelper {

    // MyPlanDataHelper的context - 使用懒加载
    private val context by lazy { AppContextHolder.appContext }

    // MyPlanDataHelper的prefs - 每次访问时获取
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(
            "my_training_plans",
            Context.MODE_PRIVATE
        )

    /**
     * 获取存储的所有我的训练计划数据
     */
    private val myTrainingPlansMap: Map<Long, MyTrainingPlan>
        get() {
            val jsonString = myTrainingPlansJson
            if (jsonString.isEmpty()) return hashMapOf()

            return try {
                val gson = Gson()
                val type = object : TypeToken<Map<Long, MyTrainingPlan>>() {}.type
                // Gson converts the JSON object names into Long keys; any failure is printed and
                // yields an empty map.
                gson.fromJson<Map<Long, MyTrainingPlan>>(jsonString, type)
            } catch (e: Exception) {
                e.printStackTrace()
                hashMapOf()
            }
        }

    /**
     * 获取存储的所有我的训练计划数据的原始JSON字符串
     */
    val myTrainingPlansJson: String
        get() {
            return prefs.getString("my_training_plans_json", "") ?: ""
        }

    /**
     * 通过key获取指定的我的训练计划
     * @param key 主键id
     * @return 对应的MyTrainingPlan对象，如果不存在则返回null
     */
    fun getMyTrainingPlan(key: Long): MyTrainingPlan? {
        // The map is parsed fresh on each call, so the plan returned is a new object and changing
        // it does not touch stored data.
        val maps = myTrainingPlansMap

        if (maps.isEmpty()) {
            return null
        }

        val myTrainingPlan = maps[key]

        if (myTrainingPlan == null) {
            return null
        }

        // A plan flagged as deleted is reported as absent, exactly like a missing key.
        if (myTrainingPlan.isDeleted) {
            return null
        }
        
        // abs(key) makes keys -12 and 12 read the same file, "my_plan_actions_12". Any actions
        // already held by the parsed plan are replaced by the list from that file.
        myTrainingPlan.actions = MyPlanActionsSp(abs(key)).getPlanActions().toMutableList()

        return myTrainingPlan
    }
}
