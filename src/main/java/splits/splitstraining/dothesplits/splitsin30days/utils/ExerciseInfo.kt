/*
 * Carries one exercise entry whose type doubles as its multi-item adapter view type.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ExerciseInfo(val index: Int, val title: String, val info: String, val type: Int) :
    MultiItemEntity {
    override val itemType: Int
        get() = type
}
