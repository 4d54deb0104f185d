package faq

/**
 * A tab of the FAQ strip: one section, covering the flat list rows from its header (start) to its
 * last question (end).
 */
class FaqTab(private val title: String?, private val tag: String?, private val start: Int) {
    private var end: Int = start

    fun title(): String? = title

    fun tag(): String? = tag

    fun start(): Int = start

    fun end(): Int = end

    fun setEnd(end: Int) {
        this.end = end
    }
}
