package app.info

// ===================== 数据模型 =====================

internal class Feel(private var feel: Int) {
    fun getFeel() = feel

    /**
     * Any Int is accepted, and no range is enforced.
     */
    fun setFeel(feel: Int) {
        this.feel = feel
    }
}
