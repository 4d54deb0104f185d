/*
 * Marker view for highlighted chart values: it shows a candle entry's high or any other entry's y,
 * and sits centered above the touched point.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.ids.ViewIds;

import util.DimensionUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class ValueMarkerView extends MarkerView {

	private final TextView valueText;

	public ValueMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		valueText = (TextView) findViewById(ViewIds.markerValue);
	}

	@Override
	public void refreshContent(Entry entryData, Highlight highlight) {

		// The English locale keeps a dot as the decimal separator, and the pattern keeps at most
		// one decimal digit and drops a zero fraction, so 12.34 gives 12.3 and 7.0 gives 7.
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
		df.applyPattern("###.#");
		if (entryData instanceof CandleEntry) {
			CandleEntry entry = (CandleEntry) entryData;
			valueText.setText(df.format(entry.getHigh()));
		} else {
			valueText.setText(df.format(entryData.getY()));
		}
		super.refreshContent(entryData, highlight);
	}

	@Override
	public MPPointF getOffset() {
		// Shifts half the width left, using integer division, and the full height plus 10dp up, so
		// the marker's bottom edge sits 10dp above the point.
		return new MPPointF(-(getWidth() / 2), -getHeight() - DimensionUtils.dpToPx(getContext(), 10f));
	}
}
