/*
 * Wraps an inflated picker dialog layout with a ConstraintLayout root, exposing its guideline,
 * hour and minute NumberPickerView widgets, an inner layout and the cancel and confirm texts. bind
 * looks up each id in order, writes the current id before each lookup, and throws naming the first
 * missing one. Otherwise it passes the cast root and all found views to the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PickerDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final NumberPickerView minutePicker;
    public final NumberPickerView hourPicker;
    /**
     * Found by ViewIds.pickerLayout under the root and distinct from the root that getRoot
     * returns.
     */
    public final ConstraintLayout pickerLayout;
    public final Guideline guideline;
    public final TextView cancelText;
    public final TextView confirmText;

    private PickerDialogBinding(
            ConstraintLayout rootView,
            Guideline guideline,
            NumberPickerView hour, NumberPickerView minute,
            ConstraintLayout layout,
            TextView cancel, TextView confirm) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.hourPicker = hour;
        this.minutePicker = minute;
        this.pickerLayout = layout;
        this.cancelText = cancel;
        this.confirmText = confirm;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The lookup order is guideline, hour, minute, pickerLayout, cancel, confirm. If hourPicker
     * exists but minutePicker does not, the message names the minutePicker resource. The root cast
     * runs only in the return statement, after all six views are found.
     */
    public static PickerDialogBinding bind(View rootView) {
        int id = ViewIds.pickerGuideline;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guideline != null) {
            id = ViewIds.hourPicker;
            NumberPickerView hour = (NumberPickerView) ViewBindings.findChildViewById(rootView, id);
            if (hour != null) {
                id = ViewIds.minutePicker;
                NumberPickerView minute = (NumberPickerView) ViewBindings.findChildViewById(rootView, id);
                if (minute != null) {
                    id = ViewIds.pickerLayout;
                    ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layout != null) {
                        id = ViewIds.cancelText;
                        TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (cancel != null) {
                            id = ViewIds.confirmText;
                            TextView confirm = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (confirm != null) {
                                return new PickerDialogBinding((ConstraintLayout) rootView,
                                        guideline,
                                        hour, minute,
                                        layout,
                                        cancel, confirm);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed null check. getResourceName turns id into its
        // package:type/entry name, or throws Resources.NotFoundException for an unknown id.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
