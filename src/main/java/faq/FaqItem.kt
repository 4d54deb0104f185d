package faq

import app.model.Hint

/**
 * One row of the flat FAQ list: either a section header (type 1: title, description, icon, tag) or
 * a question (type 2: its hint, tagged with its section's tag).
 */
class FaqItem private constructor(
    private val type: Int,
    private val title: String?,
    private val description: String?,
    private val icon: Int,
    private var tagName: String?,
    private val hint: Hint?
) {

    constructor(title: String?, description: String?, icon: Int, tagName: String?) :
        this(TYPE_HEADER, title, description, icon, tagName, null)

    constructor(hint: Hint) : this(TYPE_QUESTION, null, null, 0, null, hint)

    fun getType(): Int = type

    fun getTitle(): String? = title

    fun getDescription(): String? = description

    fun getIcon(): Int = icon

    fun getTagName(): String? = tagName

    fun setTagName(tagName: String?) {
        this.tagName = tagName
    }

    fun getHint(): Hint? = hint

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_QUESTION = 2
    }
}
