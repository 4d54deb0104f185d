/*
 * Looks up a title text and a value text below a LinearLayout root and keeps them with that root;
 * bind throws naming the first of the two ids it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Binds a LinearLayout root with two required text views.
 */
public final class LabelPairBinding implements androidx.viewbinding.ViewBinding {

	private final LinearLayout rootView;

	public final TextView titleText;

	public final TextView valueText;

	private LabelPairBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
			@NonNull TextView valueText) {
		this.rootView = rootView;
		this.titleText = titleText;
		this.valueText = valueText;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LabelPairBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first view that is missing.
		int id;
		missingId: {
			// The id is pairTitleText, distinct from the titleText ids in the other bindings. If
			// both views are missing, only this one is reported because it is checked first.
			id = app.ids.ViewIds.pairTitleText;
			TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = app.ids.ViewIds.valueText;
			TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (valueText == null) {
				break missingId;
			}

			// The LinearLayout cast happens only after both lookups succeed.
			return new LabelPairBinding((LinearLayout) rootView, titleText, valueText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
