package androidx.appcompat.widget.picker

import android.content.Context
import android.view.View
import androidx.core.lg.view.BaseBottomSheetDialog

/**
 * Base of the picker sheets. Their views are always in the sheet, so findViewById answers non-null.
 */
open class WorkoutBottomSheetDialog(context: Context) : BaseBottomSheetDialog(context) {
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!
}
