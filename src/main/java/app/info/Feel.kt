package app.info

// ===================== 数据模型 =====================

/**
 * Any Int is accepted as feel, and no range is enforced.
 */
internal class Feel(var feel: Int)
