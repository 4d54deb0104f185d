/*
 * Shows stored weights as a scrollable line chart and collects new weight, height and unit choices
 * through dialogs. View creation binds the widgets, then setupListeners calls setupChart, which
 * styles the chart and calls loadChart. loadChart derives a date range around the records,
 * loadChartData builds one padded x label per day plus month marker lines, buildChartData places
 * each record at its day number and sets the y bounds, and a callback then zooms and scrolls to a
 * target day. These steps share fields for the range start, the x indices of the first, last and
 * target points, the labels and the recorded extremes. Dialog callbacks save values through
 * AppPreferences and WeightRepository, request a sync and rebuild the chart.
 */
package app.info;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.ids.ColorIds;
import appres.DrawableIds;
import appres.LayoutIds;
import appres.StringIds;
import app.ids.ViewIds;

import sync.SyncRequest;
import androidx.core.backup.sync.SyncManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.datetime.AppPreferences;
import app.datetime.DateUtils;
import com.zaldadex.workout.health.UnitTrans;
import app.language.LocaleHelper;
import app.units.UnitConverter;
import app.weight.WeightRecord;
import app.weight.WeightRepository;

import velnerix.BodyStatsRepository;

import com.github.mikephil.charting.charts.LineChart;
import app.util.AppContextHolder;
import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;

import app.util.IntDoublePair;

import uires.UiStrings;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.cylalor.thirtydaylib.utils.DeviceUtils;
import app.listener.SingleClickListener;

import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender;
import com.cylalor.thirtydaylib.views.ThemedAlertDialogBuilder;
import splits.splitstraining.dothesplits.splitsin30days.views.chart.ChartLimitLine;
import splits.splitstraining.dothesplits.splitsin30days.views.chart.LimitLineRenderer;
import splits.splitstraining.dothesplits.splitsin30days.views.chart.SmoothLineRenderer;
import splits.splitstraining.dothesplits.splitsin30days.views.chart.ValueMarkerView;
import splits.splitstraining.dothesplits.splitsin30days.views.chart.XLabelRenderer;
import splits.splitstraining.dothesplits.splitsin30days.views.weightsetdialog.WeightSetDialog;

/**
 * Acts as the listener for both the weight-set dialog and the weight/height input dialog, so their
 * results come back through the overrides below.
 */
public class WeightLogFragment extends Fragment implements View.OnClickListener, WeightSetDialog.WeightSetListener, InputWeightHeightDialog.WeightHeightCallback {
    private Activity activity;
    /**
     * X index highlighted when no target day is given; buildChartData updates it from the last
     * record only while cycleStartX is 0 and that record is plotted.
     */
    private float lastCycleX;
    private LineChart lineChart;
    private TextView minValueText;
    private TextView maxValueText;
    private TextView labelMinLeft, labelMidLeft, labelMaxLeft, labelMinRight;
    private LinearLayout metricLayout;
    private LinearLayout imperialLayout;
    /**
     * Largest and smallest stored weight among plotted records, kept before unit conversion
     * because setLabels converts when formatting; minRecorded starts at Double.MAX_VALUE so the
     * first plotted record replaces it.
     */
    double maxRecorded;
    double minRecorded = Double.MAX_VALUE;
    /**
     * Latest weight from the repository, reloaded on every build and shown as the first value of
     * each label row.
     */
    double goalValue;
    private Button logButton;
    public boolean paused;
    /**
     * Optional; notified after a weight or the weight unit changes.
     */
    Refreshable refreshListener;
    private View rootView;
    private TextView currentValueText;
    /**
     * Weight unit seen at view creation or at the last cancel(); cancel() compares it with the
     * stored unit to decide whether to rebuild.
     */
    private int unitSystem;
    /**
     * Day number of the point to center and highlight, set by loadChart when it is given a time;
     * onPause resets it to 0.
     */
    private int cycleStartX;
    private int selectedIndex;
    /**
     * Created in setupChart; loadChartData clears and refills its limit lines, so it must exist
     * before any chart load.
     */
    private LimitLineRenderer xAxisRenderer;
    private TextView unitText;
    private WeightLogFragment parentFragment;
    private View chartContainer;
    /**
     * One day-of-month label per day of the range with an empty entry at each end, so index 0 and
     * the last index are padding and dayNumber(day) indexes the day's own label.
     */
    private List<String> xLabels;

    /**
     * Y-axis bounds used when there are no records: the B pair when the weight unit is 0, the A
     * pair otherwise.
     */
    private final double imperialMinA = (double) 30.0f;
    private final double imperialMaxA = (double) 230.0f;
    private final double imperialMinB = (double) 66.0f;
    private final double imperialMaxB = (double) 507.0f;

    /**
     * Limits that clamp the computed y-axis when records exist, again the B pair for weight unit 0
     * and the A pair otherwise.
     */
    private final double metricMinA = (double) 19.0f;
    private final double metricMaxA = 997.9;
    private final double metricMinB = (double) 44.0f;
    private final double metricMaxB = (double) 2200.0f;



    /**
     * Maps a time to its chart x index: whole days since rangeStartMillis plus one, the one
     * skipping the padding label at index 0. With a range starting 1 Jan, a record on 3 Jan gives
     * daysBetween 2 and x 3, the index of the "03" label.
     */
    private int dayNumber(long dayStart) {
        long d = DateUtils.startOfDay(dayStart);
        return daysBetween(rangeStartMillis, d) + 1;
    }

    /**
     * Start of the chart range; loadChart sets it before any data is built, since every dayNumber
     * call measures from it.
     */
    private long rangeStartMillis;

    /**
     * Static accessors used by the chart-ready callback in loadChart to read the fields that
     * buildChartData has just filled in.
     */
    static int getLastDataX(WeightLogFragment f) { return f.lastDataX; }
    static int getCycleStartX(WeightLogFragment f) { return f.cycleStartX; }
    static float getLastCycleX(WeightLogFragment f) { return f.lastCycleX; }
    static LineChart getChart(WeightLogFragment f) { return f.lineChart; }
    static List getXLabels(WeightLogFragment f) { return f.xLabels; }
    static int dayNumberOf(WeightLogFragment f, long d) { return f.dayNumber(d); }
    static void openInputDialog(WeightLogFragment f) { f.showInputDialog(); }
    private int firstDataX = -1;
    private int lastDataX  = -1;
    /**
     * The two label rows are bound to separate TextViews, and setLabels fills both, so either row
     * can be the visible one.
     */
    private void bindViews(View root) {
        logButton                     = (Button)     root.findViewById(ViewIds.log_button);
        currentValueText              = (TextView)   root.findViewById(ViewIds.height_value);
        chartContainer                = root.findViewById(ViewIds.chart_card);
        lineChart                     = (LineChart)  root.findViewById(ViewIds.line_chart);
        unitText                      = (TextView)   root.findViewById(ViewIds.unit_text);
        labelMinLeft                  = (TextView)   root.findViewById(ViewIds.current_weight);
        labelMidLeft                  = (TextView)   root.findViewById(ViewIds.max_weight);
        labelMaxLeft                  = (TextView)   root.findViewById(ViewIds.min_weight);
        labelMinRight                 = (TextView)   root.findViewById(ViewIds.current_weight_alt);
        minValueText                  = (TextView)   root.findViewById(ViewIds.min_weight_alt);
        maxValueText                  = (TextView)   root.findViewById(ViewIds.max_weight_alt);
        this.metricLayout             = (LinearLayout) root.findViewById(ViewIds.labels_layout);
        this.imperialLayout           = (LinearLayout) root.findViewById(ViewIds.labels_layout_alt);

    }
    /**
     * Build the chart data-set for the current chart range.
     *
     * Populates {@link #firstDataX} and {@link #lastDataX} with the X-indices of the first
     * and last recorded data point; both stay {@code -1} when no data exists.
     *
     * X coordinates are computed by counting calendar days via {@link #dayNumber(long)}.
     *
     * @param additionEntries entries of the second data set, one per day of the range
     * @return the fully-built {@link LineData}, or {@code null} if the fragment is not added
     */
    private LineData buildChartData(List<Entry> additionEntries) {
        // Returns null before touching any view or resource when the fragment is detached;
        // loadChartData then stops without setting data.
        if (!isAdded()) return null;
        LineData lineData = new LineData();
        List<Entry> entries = new ArrayList<>();
        // Reset the shared tracking fields so values from an earlier build do not carry into this
        // one.
        firstDataX      = -1;
        lastDataX       = -1;
        maxRecorded     = 0.0;
        minRecorded     = Double.MAX_VALUE;
        goalValue       = WeightRepository.INSTANCE.getLatestWeight(activity);

        final java.util.List<WeightRecord> records =
                WeightRepository.INSTANCE.loadRecords(activity);
        // Y-axis bounds computed below; with no records they come from the fixed empty-range
        // pairs.
        double newYAxisMax = 0;
        double newYAxisMin = 0;

        if (records != null && records.size() > 0) {
            double sum    = 0.0;
            double maxVal = Double.MIN_VALUE;
            double minVal = Double.MAX_VALUE;

            for (int i = 0; i < records.size(); i++) {
                final WeightRecord rec = records.get(i);
                // The x position is the record's day number in the current range, so records on
                // the same day share an x.
                final int xIdx    = dayNumber(rec.getDateMillis());
                final double value  = rec.getWeightValue();
                // Converts the stored value for display with the current weight unit; the points,
                // y bounds and average use this value, while maxRecorded and minRecorded keep the
                // stored one.
                final double displayValue = UnitConverter.poundsToKilograms(
                        value,
                        AppPreferences.getWeightUnit(activity));
                // Every record adds to the sum, including non-positive ones that are not plotted,
                // and the average below divides by the full record count.
                sum += displayValue;
                // Only positive values become points; firstDataX is the first such point and
                // lastDataX ends as the last one in list order.
                if (displayValue > 0) {
                    if (firstDataX == -1) firstDataX = xIdx;
                    entries.add(new Entry(xIdx, (float) roundTo2Decimals(displayValue)));
                    if (displayValue > maxVal) maxVal = displayValue;
                    if (displayValue < minVal) minVal = displayValue;
                    lastDataX = xIdx;
                    if (Double.compare(maxRecorded, value) < 0) maxRecorded = value;
                    if (Double.compare(value, minRecorded) < 0) minRecorded = value;
                    // Record the latest point for highlighting only on untargeted loads, and only
                    // when the last record in the list is plotted.
                    if (this.cycleStartX == 0 && i == records.size() - 1) {
                        lastCycleX = xIdx;
                    }
                }
            }
            // Draws the dashed average line at the mean of all display values.
            setGoalLine((float) (sum / (double) records.size()));
            // Round to two places, then widen to whole numbers. When every value is the same, for
            // example 70.0, ceil and floor meet and the range becomes 69.5 to 70.5.
            newYAxisMax = Math.ceil(roundTo2Decimals(maxVal));
            newYAxisMin = Math.floor(roundTo2Decimals(minVal));
            if (newYAxisMax == newYAxisMin) {
                newYAxisMax = newYAxisMax + 0.5;
                newYAxisMin = newYAxisMin - 0.5;
            } else if (newYAxisMax - newYAxisMin <= (double) 0.5f) {
                if (minVal - newYAxisMin > newYAxisMax - maxVal) {
                    newYAxisMax = newYAxisMax + 0.5;
                } else {
                    newYAxisMin = newYAxisMin - 0.5;
                }
            }
            // Pad each side by a tenth of the data span: for data from 68.3 to 72.6 the whole
            // bounds 68 and 73 move out by 0.43 to 67.57 and 73.43.
            double traverse = (maxVal - minVal) * 0.1;
            newYAxisMax = newYAxisMax + traverse;
            newYAxisMin = newYAxisMin - traverse;

            // If an edge still sits within 0.1 of the data, push it out by 0.5: for 70.0 to 70.5
            // the padded minimum 69.95 is 0.05 away and drops to 69.45.
            if (Double.compare(Math.abs(newYAxisMin - minVal), 0.1) < 0) {
                newYAxisMin = newYAxisMin - 0.5;
            }
            if (Double.compare(Math.abs(newYAxisMax - maxVal), 0.1) < 0) {
                newYAxisMax = newYAxisMax + 0.5;
            }
            // Clamp to the fixed limits for the current unit; if clamping leaves the bounds
            // inverted, fall back to the full limit pair.
            if (AppPreferences.getWeightUnit(this.activity) == 0) {
                if (newYAxisMin <= this.metricMinB) {
                    newYAxisMin = this.metricMinB;
                }
                if (newYAxisMax >= this.metricMaxB) {
                    newYAxisMax = this.metricMaxB;
                }
                if (newYAxisMax < newYAxisMin) {
                    newYAxisMin = this.metricMinB;
                    newYAxisMax = this.metricMaxB;
                }
            } else {
                if (newYAxisMin <= this.metricMinA) {
                    newYAxisMin = this.metricMinA;
                }
                if (newYAxisMax >= this.metricMaxA) {
                    newYAxisMax = this.metricMaxA;
                }
                if (newYAxisMax < newYAxisMin) {
                    newYAxisMin = this.metricMinA;
                    newYAxisMax = this.metricMaxA;
                }
            }
        } else {
            // No records: use the fixed empty-range bounds for the current unit.
            if (AppPreferences.getWeightUnit(this.activity) == 0) {
                newYAxisMin = this.imperialMinB;
                newYAxisMax = this.imperialMaxB;
            } else {
                newYAxisMin = this.imperialMinA;
                newYAxisMax = this.imperialMaxA;
            }
        }

        // With no plotted point, minRecorded would still be Double.MAX_VALUE, so it is set to zero
        // before it reaches the labels.
        if (Double.compare(minRecorded, Double.MAX_VALUE) == 0) {
            minRecorded = 0.0f;
        }

        // These bounds replace the 20 to 50 placeholder set in setupChart.
        lineChart.getAxisLeft().setAxisMaximum((float) newYAxisMax);
        lineChart.getAxisLeft().setAxisMinimum((float) newYAxisMin);

        // ── Main weight line ─────────────────────────────────────────────────
        final LineDataSet set = new LineDataSet(entries, "");
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setColor(getResources().getColor(ColorIds.chart_line));
        set.setCircleRadius(2.0f);
        set.setLineWidth(2.0f);

        set.setDrawCircleHole(false);
        set.setCircleColor(getResources().getColor(ColorIds.chart_line));
        set.setCircleHoleRadius(1.5f);

        set.setDrawValues(false);
        set.setValueTextSize(10.0f);

        // Dots are drawn only for zero or one point, since a single point has no line segment to
        // show it.
        if (entries.size() > 1) {
            set.setDrawCircles(false);
        } else {
            set.setDrawCircles(true);
        }

        set.setHighLightColor(getResources().getColor(ColorIds.chart_line));
        set.setValueTextColor(Color.rgb(240, 238, 70));
        set.setDrawHorizontalHighlightIndicator(false);
        set.setValueTextColor(Color.BLACK);
        set.setDrawValues(false);

        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat
                .getDrawable(getActivity(),
                        DrawableIds.chart_fill));

        // ── Secondary data-set spanning the whole range ───────────────────────
        LineDataSet set2 = new LineDataSet(additionEntries, "");
        // The second set holds one zero-valued point at each x from 0 to the trailing padding
        // index, so the chart's x extent covers every label even when no weight is plotted; it
        // cannot be highlighted, so taps select only weight points.
        set2.setColor(Color.RED);
        set2.setHighlightEnabled(false);

        // Weight points are data set 0, which loadChart's callback reads for counts and
        // highlights.
        lineData.addDataSet(set);
        lineData.addDataSet(set2);

        return lineData;
    }

    /**
     * Formats the length value passed in (callers pass the last input height): for height unit 3
     * it splits the converted value into whole feet and decimal inches, otherwise it prints
     * centimetres with one decimal.
     */
    private String formatWeightText(double weight) {
        if (!isAdded()) return "";
        int unit = AppPreferences.getHeightUnit(activity);
        String text;
        if (unit == 3) {
            IntDoublePair feetAndInches = UnitConverter.splitFeetInches(UnitConverter.toMetricLength(weight, unit));
            int feet = (Integer) feetAndInches.first;
            double inches = (Double) feetAndInches.second;
            String feetText = String.valueOf(feet) + " " + getString(UiStrings.unit_ft);
            String inchesText = String.valueOf(inches) + " " + getString(UiStrings.unit_in);
            text = feetText + " " + inchesText;
        } else {
            text = UnitConverter.formatDecimal(1, UnitConverter.toMetricLength(weight, unit)) + " " + getString(UiStrings.unit_cm);
        }
        return text;
    }

    /**
     * Returns the daylight-saving offset in milliseconds in force five minutes before the given
     * time, in the default time zone.
     */
    private long dstOffset(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis - 5 * 60 * 1000);
        return calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Counts whole calendar days between two times. Both are first cut to local midnight through a
     * yyyy-MM-dd round trip, then the end is shifted by the DST offset difference: from midnight 1
     * Mar to midnight 1 Apr across a one-hour spring-forward the gap is 31 days minus an hour, and
     * the added hour restores 31. Division truncates any leftover part of a day.
     */
    public int daysBetween(long startMillis, long endMillis) {
        startMillis = parseDate(formatDate(startMillis));
        endMillis = parseDate(formatDate(endMillis));

        long endDistance = endMillis;
        endDistance += dstOffset(endDistance) - dstOffset(startMillis);

        BigInteger aDay = new BigInteger("" + (endDistance - startMillis));
        aDay = aDay.divide(new BigInteger("" + 24 * 60 * 60 * 1000));
        return aDay.intValue();
    }

    /**
     * Rounds half up to two decimals from the exact binary value of the double, so 70.125, which
     * is exact in binary, becomes 70.13.
     */
    private double roundTo2Decimals(double val) {
        BigDecimal bd = new BigDecimal(val);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Converts a stored weight for the current unit and prints two decimals followed by lbs for
     * unit 0 or kg for any other unit.
     */
    private String formatValueWithUnit(double value) {
        if (!isAdded()) return "";
        int unit = AppPreferences.getWeightUnit(activity);
        String val = UnitConverter.formatDecimal(2, UnitConverter.poundsToKilograms(value, unit)) + " ";
        return unit == 0
                ? val + getString(StringIds.unit_lbs)
                : val + getString(StringIds.unit_kg);
    }

    /**
     * Replaces every y-axis limit line with one dashed line at the given value, drawn behind the
     * data; removing first keeps repeated builds from stacking lines.
     */
    private void setGoalLine(float weight) {
        if (!isAdded()) return;
        lineChart.getAxisLeft().removeAllLimitLines();
        lineChart.getAxisLeft().setDrawLimitLinesBehindData(true);
        LimitLine ll = new LimitLine(weight);
        ll.disableDashedLine();
        ll.setLineColor(ContextCompat.getColor(getContext(), ColorIds.average_line));
        ll.setLineWidth(2f);
        ll.enableDashedLine(AppUtils.dpToPx(activity, 5f), AppUtils.dpToPx(activity, 5f), 0f);
        lineChart.getAxisLeft().addLimitLine(ll);
    }

    /**
     * @param cycleStartMillis When > 0, move the chart to the point at this time
     *                         (e.g. the record the user just edited).
     *                         When 0, move to the latest data point.
     */
    private void loadChart(long cycleStartMillis) {
        // Resetting the zoom first makes the zoom factors below absolute instead of compounding
        // earlier zooms.
        this.lineChart.fitScreen();
        final java.util.List<WeightRecord> records =
                WeightRepository.INSTANCE.loadRecords(activity);
        // The range runs from the first of the month three months before the first record (or
        // today) to the first of the month three months after the last record (or today), using
        // the first and last entries of the list as the ends.
        long chartLightEnd;
        if (records.size() == 0) {
            final long today = DateUtils.startOfDayLocal(System.currentTimeMillis());
            rangeStartMillis = getRangeStart(today);
            chartLightEnd    = getRangeEnd(today);
        } else {
            final long firstMillis = records.get(0).getDateMillis();
            final long lastMillis  = records.get(records.size() - 1).getDateMillis();
            rangeStartMillis = getRangeStart(firstMillis);
            chartLightEnd    = getRangeEnd(lastMillis);
        }

        // When cycleStartMillis is provided, the chart is moved to that point.
        if (cycleStartMillis > 0) {
            // Must follow the range setup, since dayNumber measures from rangeStartMillis.
            this.cycleStartX = dayNumber(cycleStartMillis);
        }
        loadChartData(rangeStartMillis, chartLightEnd, () -> {
            try {
                int entryCount = getChart(this).getLineData().getDataSetByIndex(0).getEntryCount();
                // Each zoom factor divides the label count by the number of days to show: about 8
                // for zero or one point, the span of the points plus two for fewer than 15 points,
                // and 30 otherwise. For 100 labels with points at x 10 and 16 the factor is 100 /
                // 8 = 12.5.
                if (entryCount <= 1) {
                    // 0 entries && 1 entry
                    getChart(this).zoom(getXLabels(this).size() / 8f, 1, getCycleStartX(this), 0);
                } else if (entryCount < 15) {
                    Entry firstEntry = ((ILineDataSet) getChart(this).getLineData().getDataSetByIndex(0)).getEntryForIndex(0);
                    Entry lastEntry  = ((ILineDataSet) getChart(this).getLineData().getDataSetByIndex(0)).getEntryForIndex(entryCount - 1);
                    getChart(this).zoom(getXLabels(this).size() / ((float)lastEntry.getX() - firstEntry.getX() + 2), 1, getCycleStartX(this), 0);
                } else {
                    getChart(this).zoom(getXLabels(this).size() / 30f, 1, getCycleStartX(this), 0);
                }

                // With a target day, charts with 2 to 14 points start one day before the first
                // point and others center on the target; the target is then highlighted in data
                // set 0.
                if (cycleStartMillis > 0 && getCycleStartX(this) > 0) {
                    if (entryCount > 1 && entryCount < 15) {
                        Entry firstEntry = ((ILineDataSet) getChart(this).getLineData().getDataSetByIndex(0)).getEntryForIndex(0);
                        getChart(this).moveViewToX(firstEntry.getX() - 1);
                    } else {
                        getChart(this).centerViewTo(getCycleStartX(this), 0f, YAxis.AxisDependency.LEFT);
                    }
                    getChart(this).highlightValue(getCycleStartX(this), 0);
                } else if (getLastDataX(this) != -1) {
                    if (entryCount > 1 && entryCount < 15) {
                        Entry firstEntry = ((ILineDataSet) getChart(this).getLineData().getDataSetByIndex(0)).getEntryForIndex(0);
                        getChart(this).moveViewToX(firstEntry.getX() - 1);
                    } else {
                        getChart(this).centerViewTo(getLastDataX(this), 0f, YAxis.AxisDependency.LEFT);
                    }
                    getChart(this).highlightValue(getLastCycleX(this), 0);
                }
                // No data cases: no point to highlight but still scroll to today.
                else {
                    // Reached when no positive record was plotted; the view still centers on
                    // today's day number.
                    int todayIdx = dayNumberOf(this, System.currentTimeMillis());
                    getChart(this).centerViewTo(todayIdx, 0f, YAxis.AxisDependency.LEFT);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Callback fired after {@link #loadChartData} finishes building the chart. */
    private interface ChartLoadCallback {
        /**
         * Runs only after data was built and set; it is skipped when the fragment is detached or
         * building fails.
         */
        void onLoaded();
    }

    /**
     * Builds the x labels and month markers for every day from start to end inclusive, then builds
     * and sets the chart data.
     */
    private void loadChartData(long start, long end, ChartLoadCallback onChartReady) {
        if (!isAdded()) return;
        // Set the unit label matching the current weight unit.
        if (AppPreferences.getWeightUnit(activity) == 0) {
            unitText.setText(activity.getString(StringIds.unit_lbs));
        } else {
            unitText.setText(activity.getString(StringIds.unit_kg));
        }
        // Clears the labels to zero so stale values are not shown if building stops early.
        setLabels(0, 0 ,0);
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        final SimpleDateFormat dateFormatTop = new SimpleDateFormat("MMM",
                this.getResources().getConfiguration().locale);
        final SimpleDateFormat dateFormatBottom = new SimpleDateFormat("dd",
                this.getResources().getConfiguration().locale);
        this.xLabels = new ArrayList<>();
        final List<String> xVal = new ArrayList<>();
        final List<Entry> additionEntries = new ArrayList<>();
        // additionEntries starts at x 0 for the leading padding label and gets x 1 through n for
        // the n days of the loop, matching dayNumber.
        additionEntries.add(new Entry(0, 0));
        int i = 0;

        xAxisRenderer.getLimitLines().clear();

        // Each pass is one day; i counts the days already added, so the current day sits at label
        // index i + 1 once the leading padding is inserted.
        while (!startCal.after(endCal)) {
            int day = startCal.get(Calendar.DAY_OF_MONTH);
            // On the first of a month, a vertical marker line labelled with the date is placed at
            // that day's x.
            if (day == 1) {
                int dateType = startCal.get(Calendar.MONTH);
                ChartLimitLine ll = new ChartLimitLine(i + 1);
                ll.setLabel(DateUtils.formatDateSmart(getActivity(), startCal.getTimeInMillis(), getResources().getConfiguration().locale));
                ll.setLineColor(getResources().getColor(ColorIds.grid_line));
                ll.setLabelColor(getResources().getColor(ColorIds.axis_text));
                xAxisRenderer.getLimitLines().add(ll);
            }
            xLabels.add(dateFormatBottom.format(startCal.getTime()));
            startCal.add(Calendar.DATE, 1);
            i++;
            additionEntries.add(new Entry(i, 0));
        }

        // Pad the labels with an empty one at both ends.
        xLabels.add(0, "");
        // The padding labels keep the first and last days off the chart edges; the extra data
        // point at i + 1 matches the trailing label.
        xLabels.add("");
        additionEntries.add(new Entry(i + 1, 0));

        xVal.add(0, "");
        xVal.add("");

        // Drops the previous data before buildChartData reads the axes and sets new bounds.
        lineChart.clear();
        try {
            final LineData lineData = buildChartData(additionEntries);
            if (lineData == null) return;
            Log.v("XINDEX", "cycleChartFirstDataXIndex = " + this.firstDataX + ",cycleChartLastDataXIndex = " + this.lastDataX);
            lineChart.setData(lineData);
            // Labels are filled only after buildChartData has updated goalValue and the extremes.
            setLabels(goalValue, maxRecorded, minRecorded);
            if (onChartReady != null) onChartReady.onLoaded();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills both label rows with the same goal, max and min values, so the row made visible for
     * the text direction shows current numbers.
     */
    private void setLabels(double goal, double max, double min) {
        if (!isAdded()) return;
        labelMinLeft.setText(formatValueWithUnit(goal));
        labelMidLeft.setText(formatValueWithUnit(max));
        labelMaxLeft.setText(formatValueWithUnit(min));
        labelMinRight.setText(formatValueWithUnit(goal));
        minValueText.setText(formatValueWithUnit(min));
        maxValueText.setText(formatValueWithUnit(max));
    }

    /**
     * Hides the soft keyboard, then opens the weight/height dialog prefilled with the current
     * units, the latest weight and the last height; the result comes back through onConfirm and
     * the unit callbacks.
     */
    private void showInputDialog() {
        try {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            final InputWeightHeightDialog dialog = new InputWeightHeightDialog(
                    getContext());
            dialog.showWithNote(
                    AppPreferences.getWeightUnit(activity),
                    WeightRepository.INSTANCE.getLatestWeight(getActivity()),
                    AppPreferences.getHeightUnit(activity),
                    AppPreferences.getLastInputHeight(activity),
                    this,
                    activity.getString(UiStrings.input_dialog_title));
            dialog.setFocusTarget(1);
            dialog.display();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns midnight on the first of the month three months after the given time; 10 Mar gives 1
     * Jun.
     */
    public long getRangeEnd(long today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.MONTH, 3);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the first of the month three months before the given time, keeping its time of day;
     * 10 Mar gives 1 Dec of the year before.
     */
    public long getRangeStart(long today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.MONTH, -3);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis();
    }

    public WeightLogFragment.Refreshable getRefreshListener() {
        return refreshListener;
    }

    /**
     * Formats in the default time zone as yyyy-MM-dd, dropping the time of day; paired with
     * parseDate it yields local midnight.
     */
    public String formatDate(long milli) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(milli);
        return formatter.format(date);
    }

    /**
     * If parsing fails the exception is printed and the current time is returned, since date keeps
     * its initial value.
     */
    public long parseDate(String dateString) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        try {
            date = formatter.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Configures the chart's look, renderers and formatters, then loads data; onConfirm calls it
     * again, so each call reapplies the setup and rebuilds from the stored records.
     */
    public void setupChart() {
        if (!isAdded()) return;
        currentValueText.setText(formatWeightText(AppPreferences.getLastInputHeight(activity)));
        lineChart.getLegend().setEnabled(false);
        lineChart.setNoDataText(getString(StringIds.no_data));
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setGridBackgroundColor(Color.WHITE);
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);

        lineChart.setRenderer(new SmoothLineRenderer(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));

        lineChart.setDescription(null);
        // Register a custom marker for the chart.
        lineChart.setMarker(new ValueMarkerView(getActivity(), LayoutIds.marker_view));
        // Must be created before loadChart, because loadChartData puts the month markers into this
        // renderer's limit lines.
        xAxisRenderer = new LimitLineRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT));
        lineChart.setXAxisRenderer(xAxisRenderer);
        lineChart.setRendererLeftYAxis(new XLabelRenderer(lineChart.getViewPortHandler(), lineChart.getAxisLeft(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Whole values print without decimals, so 70.0 shows as 70; others print with at
                // most one decimal in English digits, so 67.57 shows as 67.6.
                String result = "";
                if (value == Math.round(value)) {
                    result = Math.round(value) + "";
                } else {
                    try {
                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                        format.applyPattern("###.#");
                        result = format.format(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }
        });
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // The x value is truncated to an index into xLabels; an index outside the list
                    // prints 0.
                    return (String) xLabels.get((int) value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "0";
                }
            }
        });

        lineChart.getAxisRight().setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setGridColor(getResources().getColor(ColorIds.grid_line));
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);

        leftAxis.setAxisLineWidth(1f);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Placeholder bounds; buildChartData replaces them on every load.
        leftAxis.setAxisMaximum(50);
        leftAxis.setAxisMinimum(20);
        leftAxis.setLabelCount(8);
        leftAxis.setXOffset(8f);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        leftAxis.setTextColor(getResources().getColor(ColorIds.axis_text));
        leftAxis.setTextSize(12f);

        final XAxis xAxis = lineChart.getXAxis();
        //bottom + top
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(ColorIds.grid_line));
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);

        xAxis.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        xAxis.setTextColor(getResources().getColor(ColorIds.axis_text));

        // Granularity 1 keeps axis labels on whole day indices.
        xAxis.setGranularity(1f);

        loadChart(0);
    }

    @Override
    public void onAttach(Activity activity1) {
        // Keeps the host activity for preference and resource calls; onCreateView sets it again.
        super.onAttach(activity1);
        this.activity = activity1;
    }

    public void setRefreshListener(Refreshable listener) {
        this.refreshListener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.activity = this.getActivity();
        // Tablets get their own layout; both layouts must contain every id bindViews looks up.
        int layoutId = DeviceUtils.isTablet(getActivity())
                ? LayoutIds.weight_log_tablet
                : LayoutIds.weight_log;
        rootView = inflater.inflate(layoutId, null);
        // Records the weight unit at creation as the baseline that cancel() compares against.
        unitSystem = AppPreferences.getWeightUnit(activity);
        // Binding must come before setupListeners, which builds the chart through the bound views;
        // errors are printed and the view is still returned.
        try {
            this.bindViews(rootView);
            setupListeners();
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Clearing cycleStartX makes the next untargeted load track and highlight the latest point
        // again.
        paused = true;
        cycleStartX = 0;
        super.onPause();
    }

    @Override
    public void cancel() {
        // Rebuilds the chart only when the stored weight unit differs from the one last seen,
        // updating that baseline first.
        if (!isAdded()) return;
        if (unitSystem != AppPreferences.getWeightUnit(activity)) {
            unitSystem = AppPreferences.getWeightUnit(activity);
            loadChart(0);
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // Row 0 is lbs and row 1 is kg, matching the stored weight unit where 0 means lbs; any
        // other unit preselects kg.
        String[] mImperialList = new String[] {
                activity.getString(StringIds.unit_lbs),
                activity.getString(StringIds.unit_kg)};

        int selectItem = 1;
        if (AppPreferences.getWeightUnit(activity) == 0) {
            selectItem = 0;
        }
        new ThemedAlertDialogBuilder(activity)
                .setTitle(getActivity().getString(StringIds.unit_dialog_title))
                .setSingleChoiceItems(mImperialList, selectItem, (dialog, which) -> {
                    if (!isAdded()) return;
                    // Choosing a row saves it as the weight unit, then opens the weight dialog for
                    // the selected date, refreshes the listener and stamps the user status update
                    // time.
                    if (which == 0 || which == 1) {
                        AppPreferences.saveWeightUnit(activity, which);
                        final WeightSetDialog weightSetDialog =
                                new WeightSetDialog(activity, WeightLogFragment.this);
                        weightSetDialog.setSelectedDate2(date);
                        weightSetDialog.show();
                        if (getRefreshListener() != null) {
                            getRefreshListener().refresh();
                        }
                        AppPreferences.saveTimedLong(getActivity(), "last_update_user_status_time", System.currentTimeMillis());
                    }
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        // Saves the height unit both in preferences and in the body stats repository, reformats
        // the height header and requests a sync.
        if (!isAdded()) return;
        AppPreferences.saveHeightUnit(activity, unit);
        BodyStatsRepository.INSTANCE.setUnit(unit);
        currentValueText.setText(formatWeightText(AppPreferences.getLastInputHeight(getActivity())));
        SyncManager.INSTANCE.syncUserData(AppContextHolder.getContext(), MySyncWorker.class, new SyncRequest());
    }

    @Override
    public void onUnitChanged(int unit) {
        if (!isAdded()) return;
        AppPreferences.saveWeightUnit(activity, unit);
        SyncManager.INSTANCE.syncUserData(AppContextHolder.getContext(), MySyncWorker.class, new SyncRequest());
        if (parentFragment != null) parentFragment.setupChart();
    }

    @Override
    public void onConfirm(double weightLbs, double heightCm) {
        if (!isAdded()) return;
        if (Double.compare(weightLbs, 0) > 0) {
            AppPreferences.saveWeight(activity, (float) weightLbs);
        }
        if (Double.compare(heightCm, 0) > 0) {
            AppPreferences.saveHeight(activity, (float) heightCm);
        }
        // Must run after the preferences are saved, since it reads the last input weight and
        // height back from them.
        recordTodayIfNeeded();
        currentValueText.setText(formatWeightText(AppPreferences.getLastInputHeight(activity)));
        if (getRefreshListener() != null) {
            getRefreshListener().refresh();
        }
        setupChart();
        SyncManager.INSTANCE.syncUserData(AppContextHolder.getContext(), MySyncWorker.class, new SyncRequest());
    }

    @Override
    public void onCancel2() {}

    /**
     * Persist an edited (or new) weight record and refresh the chart.
     *
     * @param record the record entered in the dialog
     */
    @Override
    public void onWeightSaved(WeightRecord record) {
        // The record value is converted with UnitTrans.KGToLBS before it is stored with the save
        // time, and only a positive result becomes the last input weight.
        if (!isAdded()) return;
        long dateMillis = record.getDateMillis();
        final double valueInLbs = UnitTrans.KGToLBS(record.getWeightValue());
        WeightRepository.INSTANCE.saveWeightAndSync(activity,
                dateMillis, valueInLbs, System.currentTimeMillis());
        if (Double.compare(valueInLbs, 0) > 0) {
            AppPreferences.saveWeight(activity, (float) valueInLbs);
        }
        // Scroll chart to the point that was just edited.
        loadChart(dateMillis);
        if (getRefreshListener() != null) {
            getRefreshListener().refresh();
        }
        // The refresh callback runs in between, so the check is repeated before getActivity() is used.
        if (!isAdded()) return;
        AppPreferences.saveTimedLong(
                getActivity(), "last_update_user_status_time", System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the alternate label row for right-to-left languages and the standard row otherwise,
     * builds the chart, then wires the chart card to the weight dialog and the log button to the
     * input dialog.
     */
    private void setupListeners() {
        if (!isAdded()) return;
        if (LocaleHelper.isRtlLanguage(getActivity())) {
            metricLayout.setVisibility(View.GONE);
            imperialLayout.setVisibility(View.VISIBLE);
        } else {
            metricLayout.setVisibility(View.VISIBLE);
            imperialLayout.setVisibility(View.GONE);
        }
        setupChart();
        chartContainer.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!isAdded()) return;
                AppEventSender.sendEvent("weight_log_click", "");
                new WeightSetDialog(getActivity(), WeightLogFragment.this).show();
            }
        });

        currentValueText.setText(formatWeightText(AppPreferences.getLastInputHeight(activity)));
        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) return;
                     openInputDialog(WeightLogFragment.this) ;
            }
        });
    }

    /**
     * Saves the last input weight and height as the record for today's local midnight, stamped
     * with the current time, and returns the repository's result.
     */
    private boolean recordTodayIfNeeded() {
        if (!isAdded()) return false;
        double weight = AppPreferences.getLastInputWeight(activity);
        double height = AppPreferences.getLastInputHeight(activity);
        final long today = DateUtils.startOfDayLocal(System.currentTimeMillis());
        return WeightRepository.INSTANCE.saveWeight(activity, today, weight, height, System.currentTimeMillis());
    }

    @Override
    public void onWeightUnitChanged(int newUnit) {
        // Saves the weight unit and syncs without reloading; cancel() later sees the change
        // against unitSystem and rebuilds the chart.
        if (!isAdded()) return;
        AppPreferences.saveWeightUnit(activity, newUnit);
        SyncManager.INSTANCE.syncUserData(AppContextHolder.getContext(), MySyncWorker.class, new SyncRequest());
    }

    @Override
    public void onClick(final View v) { switch (v.getId()) { default: } }

    /**
     * Implemented by the owner that must reload after a weight or unit change.
     */
    public interface Refreshable {
        void refresh();
    }

    /**
     * Takes no arguments; all state comes from preferences and the repository.
     */
    public static WeightLogFragment newInstance() {
        return new WeightLogFragment();
    }
}
