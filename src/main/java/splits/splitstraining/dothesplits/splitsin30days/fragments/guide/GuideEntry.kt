/*
 * Sealed set of guide list rows. Each variant carries an id, a string resource id, an optional
 * icon and a check flag, and reports a fixed itemType (1, 2 or 3) so a multi-type adapter can tell
 * the variants apart.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import com.chad.library.adapter.base.entity.MultiItemEntity

sealed class GuideEntry : MultiItemEntity {

    abstract val textId: Int
    /**
     * Each variant overrides this as var, so code holding a concrete type can toggle it in place.
     */
    abstract val isCheck: Boolean

    companion object

    // iconId 有时候会出现是 null
    data class TextImage(val id: Int, override val textId: Int, val iconId: Int?, override var isCheck: Boolean) :
        GuideEntry() {
        override val itemType: Int
            get() = 2
    }

    /**
     * A text-only row (item type 1): the guide's single-choice lists.
     */
    data class GuideItem(val id: Int, override val textId: Int, val iconId: Int?, override var isCheck: Boolean) :
        GuideEntry() {
        override val itemType: Int
            get() = 1
    }

    // iconId 有时候会出现是 null
    data class TextImageV2(val id: Int, override val textId: Int, val iconId: Int?, override var isCheck: Boolean) :
        GuideEntry() {
        override val itemType: Int
            get() = 3
    }
}
