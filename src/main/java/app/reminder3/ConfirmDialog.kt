/*
 * Shows a yes/no bottom sheet, reports the choice through onNext (true for textOne, false for
 * textThree), then dismisses itself. The layout is inflated in onCreate. The overridden
 * setContentView wires the sheet behavior and the click listeners, so it must run only after
 * binding is assigned.
 */
package app.reminder3

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.lg.view.BaseBottomSheetDialog
import app.ui.binding.SpaceItemBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ConfirmDialog(
    activity: Activity,
    private val onNext: (Boolean) -> Unit
) : BaseBottomSheetDialog(activity) {

    private lateinit var binding: SpaceItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        binding = SpaceItemBinding.inflate(inflater, null, false)
        setContentView(binding.root)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)

        setCancelable(false)
        setCanceledOnTouchOutside(true)

        (binding.root.parent as View).apply {
            // This relies on super.setContentView having already attached the root to a parent;
            // the cast to View fails if there is none.
            BottomSheetBehavior.from(this).also {
                setBehavior(it)
            }
        }
        binding.textThree.setOnClickListener { onNoClick(it) }
        binding.textOne.setOnClickListener { onYesClick(it) }
    }

    private fun onYesClick(it: View?) {
        onNext?.invoke(true)
        dismiss()
    }

    private fun onNoClick(it: View?) {
        onNext?.invoke(false)
        dismiss()
    }
}
