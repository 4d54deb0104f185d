package androidx.lifecycle.data.vo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 我的训练计划表
 */
@Keep
data class MyTrainingPlan(
    var id: Long = 0,//训练计划ID
    var name: String = "",//训练计划名称
    var exerciseCount: Int = 0,//训练计划动作数
    var createTime: Long = 0,//训练计划创建时间
    var updateTime: Long = 0,//训练计划修改时间
    var actions: MutableList<ActionListVo> = mutableListOf(),//训练计划动作列表
    var isDeleted: Boolean = false//训练计划是否被删除
) : Serializable
