/*
 * A bottom-sheet dialog offers two units on a two-entry number picker and reports the chosen one
 * through an optional callback. The constructor inflates the layout and hands it to
 * setContentView, whose override wires up the picker, the sheet behavior and both buttons, so all
 * setup runs once during construction. Picker changes are mirrored into the unit field, which
 * Confirm passes to onConfirm before dismissing. Cancel only dismisses.
 */
package androidx.appcompat.widget.picker

import cn.carbswang.android.numberpickerview.library.NumberPickerView
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zaldadex.workout.health.UnitTrans
import com.google.android.material.bottomsheet.BottomSheetBehavior
import resources.Fonts
import resources.Ids
import resources.Layouts

class UnitSetDialog @JvmOverloads constructor(
    context: Context,
    private var unit: Int = 1, // 1 = KG 0 = LBS
    private val onConfirm: ((unit: Int) -> Unit)? = null
) : WorkoutBottomSheetDialog(context) {
    private var startState = 0
    private var unitLabel = "kg,cm"
    private var confirmed = false

    init {
        val bottomSheetView = layoutInflater.inflate(Layouts.unitSetDialog, null)
        setContentView(bottomSheetView)
        // Unselected entries use the picker font at normal weight and the selected entry uses it
        // in bold.
        findViewById<NumberPickerView>(Ids.unitPicker)!!.setContentNormalTextTypeface(Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.NORMAL))
        findViewById<NumberPickerView>(Ids.unitPicker)!!.setContentSelectedTextTypeface(Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.BOLD))
    }

    private fun confirm() {
        confirmed = true
        onConfirm?.invoke(unit)
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // The cast needs super.setContentView to have attached the view to a parent first; before
        // that the parent is null and the cast would throw.
        val parent = view.parent as View
        val mBehavior = BottomSheetBehavior.from(parent)
        mBehavior.n0(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Keep the sheet expanded instead of letting the user drag it
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.z0(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })

        startState = if (UnitTrans.isKG(unit)) {
            0
        } else {
            3
        }

        findViewById<NumberPickerView>(Ids.unitPicker)!!.apply {
            // A 0..1 range gives exactly two entries, so displayedValues needs at least two items
            // for the indexing below.
            maxValue = 1
            minValue = 0
        }
        // Picker index 1 is selected when UnitTrans.isKG(unit) is true, otherwise index 0,
        // matching the mapping back in the listener.
        val valueRange = if (UnitTrans.isKG(unit)) {
            1
        } else {
            0
        }
        findViewById<NumberPickerView>(Ids.unitPicker)!!.value = valueRange
        // unitLabel holds the text shown at the current index and is refreshed on each change.
        unitLabel = findViewById<NumberPickerView>(Ids.unitPicker)!!.displayedValues[valueRange]
        findViewById<NumberPickerView>(Ids.unitPicker)!!.setOnValueChangedListener { picker, oldVal, newVal ->
            val value = findViewById<NumberPickerView>(Ids.unitPicker)!!.displayedValues[newVal]
            unitLabel = value
            // Index 0 sets unit to 0 and index 1 sets it to 1; only unit, not unitLabel, reaches
            // onConfirm.
            unit = if (newVal == 0) {
                0
            } else {
                1
            }
        }
        findViewById<TextView>(Ids.btnConfirm)!!.setOnClickListener {
            confirm()
            dismiss()
        }
        // Cancel never calls onConfirm and leaves confirmed false, though unit may already hold a
        // value changed on the picker.
        findViewById<TextView>(Ids.btnCancel)!!.setOnClickListener {
            dismiss()
        }
    }
}
