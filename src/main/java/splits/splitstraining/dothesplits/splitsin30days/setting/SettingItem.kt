/*
 * Defines the two kinds of row in the workout settings list as singletons whose itemType, 1 or 2,
 * picks the view holder in WorkoutSettingAdapter.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import com.chad.library.adapter.base.entity.MultiItemEntity

sealed class SettingItem : MultiItemEntity {

    companion object

    object OptionsItem : SettingItem() {
        override val itemType: Int
            get() = 1
    }

    object ActionItem : SettingItem() {
        override val itemType: Int
            get() = 2
    }
}
