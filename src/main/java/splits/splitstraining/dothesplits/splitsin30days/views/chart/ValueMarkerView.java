package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import A7.o_2;

import C7.d_2;

import K7.e_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.ids.ViewIds;

import com.cylalor.thirtydaylib.utils.DensityUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class ValueMarkerView extends z7.h_2 {

	private final TextView valueText;

	public ValueMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		valueText = (TextView) findViewById(ViewIds.markerValue);
	}

	@Override
	public void b(o_2 entryData, d_2 highlight) {

		// The English locale keeps the decimal point a dot on every device. "###.#" shows at most
		// one fraction digit with no grouping, e.g. 12.34 gives "12.3" and 5.0 gives "5".
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
		df.applyPattern("###.#");
		if (entryData instanceof A7.k_2) {
			A7.k_2 entry = (A7.k_2) entryData;
			valueText.setText(df.format(entry.i()));
		} else {
			valueText.setText(df.format(entryData.d()));
		}
		super.b(entryData, highlight);
	}

	@Override
	public e_2 getOffset() {
		// Centres the marker horizontally on the point and lifts it by its full height plus a 10dp
		// gap.
		return new e_2(-(getWidth() / 2), -getHeight() - DensityUtils.dpToPx(getContext(), 10f));
	}
}
