package drink

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.lg.view.BaseBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import splits.splitstraining.dothesplits.splitsin30days.R

/**
 * Bottom sheet that offers to turn on water tracking; the turn-on button runs [onUnlock] and
 * closes the sheet, any other dismissal leaves the module locked.
 */
class DrinkUnlockDialog(context: Context, private val onUnlock: () -> Unit) :
    BaseBottomSheetDialog(context) {

    init {
        val view = layoutInflater.inflate(R.layout.dialog_drink_unlock, null)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        // The parent exists only once setContentView has attached the view.
        setBehavior(BottomSheetBehavior.from(view.parent as View))
        view.findViewById<TextView>(R.id.tv_drink_unlock_button)?.setOnClickListener {
            onUnlock()
            dismiss()
        }
    }
}
