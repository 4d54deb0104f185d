/*
 * Loads the action list of one user-defined plan and decodes it with Gson. The list is stored as
 * JSON under plan_actions in a SharedPreferences file named by the plan id, and the context is
 * resolved lazily on first use.
 */
package androidx.lifecycle.helper.utils

import android.content.Context
import androidx.lifecycle.data.vo.ActionListVo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import appcontext.AppContextProvider
import java.util.ArrayList

/**
 * 自定义的计划 内部计划数据
 * @param planId 计划id
 */
class MyPlanActionsSp(private val planId: Long) {
    private val contextHolder = lazy { AppContextProvider.getContext() }

    private val context: Context
        get() = contextHolder.value

    private val prefs
        get() = context.getSharedPreferences("my_plan_actions_${planId}", Context.MODE_PRIVATE)

    fun getPlanActions() : List<ActionListVo> {
        return try {
            // Gson returns null for an empty string, which the elvis turns into an empty list,
            // while malformed JSON lands in the catch instead.
            Gson().fromJson<List<ActionListVo>>(
                getPlanActionsJson(),
                object : TypeToken<List<ActionListVo>>() {}.type
            ) ?: ArrayList<ActionListVo>()
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList<ActionListVo>()
        }
    }

    fun getPlanActionsJson() : String{
        return prefs.getString("plan_actions","") ?: ""
    }
}
