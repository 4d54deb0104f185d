/*
 * Wraps a layout holding one BarChart. inflate adds that layout's views into a caller-supplied
 * parent, and bind then looks the chart up beneath that parent, so the parent itself becomes the
 * binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.BarChart;

public final class BarChartBinding implements androidx.viewbinding.ViewBinding {

	private final View rootView;

	@NonNull
	public final BarChart chart;

	private BarChartBinding(@NonNull View rootView, @NonNull BarChart chart) {
		this.rootView = rootView;
		this.chart = chart;
	}

	@NonNull
	public static BarChartBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

		if (parent == null) {
			throw new NullPointerException("parent");
		}
		// The two-argument inflate attaches the new views to parent, so bind receives parent, not
		// the inflated view, and getRoot later returns parent.
		inflater.inflate(app.ids.AppResources.ResourceIdsUpper.barChart, parent);
		return bind(parent);
	}

	@NonNull
	public static BarChartBinding bind(@NonNull View rootView) {
		int id = app.ids.ViewIds.barChart;
		BarChart chart = (BarChart) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);

		if (chart == null) {
			String missingId = rootView.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		return new BarChartBinding(rootView, chart);

	}

	@Override
	public View getRoot() {
		return rootView;
	}
}
