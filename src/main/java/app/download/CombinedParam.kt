package app.download

// 合并参数
data class CombinedParam(
    val actionIds: List<Int>, // 动作ID列表
    val framesTypes: List<Int>, // 帧类型列表
    val isMan: Boolean // 是否为男性
)
