package selection

import android.view.View

/**
 * A view holder with a part that is shown only while its row is selected (expanded).
 */
interface SelectableHolder {
    fun getSelectableView(): View?
}
