/*
 * Shows a bottom sheet built from the inflated list item layout, and a tap on its title dismisses
 * it.
 */
package splits.splitstraining.dothesplits.splitsin30days.dialog

import android.content.Context
import android.view.View
import androidx.core.lg.view.BaseBottomSheetDialog
import app.ui.binding.ListItemBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ThankDialog(context: Context) : BaseBottomSheetDialog(context) {
    private val binding = ListItemBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        (binding.root.parent as View).let { root ->
            val behavior = BottomSheetBehavior.from(root)
            setBehavior(behavior)
        }

        binding.titleText.setOnClickListener { dismiss() }
    }
}
