/*
 * Supplies a RecyclerView with one item per calendar day from startDate to endDate, each item's
 * position being its day offset from startDate. getPositionForDate and getDateAt convert between
 * dates and positions. setSelectedDate moves the highlight and tells a listener. onBindViewHolder
 * colours each day as selected, past maxDate, or normal. The range and max setters only store
 * values, so the caller must refresh the list afterwards.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.weightsetdialog;

import app.ids.ColorIds;
import res.Layouts;
import resources.Strings;
import app.ids.ViewIds;
import datetime.DateUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateAdapter
    extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    /**
     * Last day shown; together with startDate it fixes getItemCount.
     */
    private Date endDate;

    /**
     * Day at position 0; every position is measured from it.
     */
    private Date startDate;
    /**
     * Unselected days after this instant are drawn in the disabled colour.
     */
    private Date maxDate;

    private Date selectedDate;

    private OnDateSelectedListener listener;

    private Context context;

    private SimpleDateFormat dayFormat;

    public DateAdapter(final Context context) {
        init(context);
    }

    /**
     * Default range spans one year either side of now: adding 1 year gives endDate, then
     * subtracting 2 years from that gives startDate. Selection and max date both start at the
     * current moment.
     */
    private void init(final Context context) {
        final Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        final Date endDate = day.getTime();
        day.add(Calendar.YEAR, -2);
        final Date startDate = day.getTime();
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = new Date();
        this.maxDate = new Date();

        // Pattern "E" yields the short weekday name in the configured locale, shown under each day
        // number.
        dayFormat = new SimpleDateFormat("E", context.getResources().getConfiguration().locale);
    }

    /**
     * Inverse of getDateAt: a position is the day count DateUtils.daysBetween reports from
     * startDate to the given date.
     */
    public int getPositionForDate(Date date) {
        return DateUtils.daysBetween(startDate.getTime(), date.getTime());
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setMaxDate(final Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setSelectedDate(final Date selectedDate) {
        // Choosing the same calendar day again does nothing: no rebinds and no listener call.
        if (!DateUtils.isSameDay(this.selectedDate, selectedDate)) {
            final Date old = this.selectedDate;
            // The old position is taken before the field is replaced, so both the old and the new
            // row are rebound with their new colours.
            int oldPosition = getPositionForDate(old);
            this.selectedDate = selectedDate;
            notifyItemChanged(oldPosition);
            notifyItemChanged(getPositionForDate(this.selectedDate));
            if (listener != null) {
                listener.onDateSelected(old, this.selectedDate);
            }
        }
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public int getItemCount() {
        // The +1 makes both ends count: if daysBetween reports 2 from startDate to endDate, there
        // are 3 items.
        return DateUtils.daysBetween(startDate.getTime(), endDate.getTime()) + 1;
    }

    /**
     * Adds position days to startDate and keeps startDate's time of day; position 0 is startDate
     * itself.
     */
    public Date getDateAt(int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.DAY_OF_MONTH, position);
        return cal.getTime();
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dayNumberView, dayNameView;

        public DateViewHolder(View view) {
            super(view);
            dayNumberView = (TextView) view.findViewById(ViewIds.dayNumber);
            dayNameView = (TextView) view.findViewById(ViewIds.dayName);
        }

    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(Layouts.itemDate, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.DAY_OF_MONTH, position);
        holder.dayNumberView.setText("" + cal.get(Calendar.DAY_OF_MONTH));

        // The current day is labelled with the today string instead of its weekday name.
        if (DateUtils.isSameDay(cal.getTime(), Calendar.getInstance().getTime())) {
            holder.dayNameView.setText(context.getResources().getString(Strings.today));
        }
        else {
            holder.dayNameView.setText(dayFormat.format(cal.getTime()));
        }

        final Calendar selectedDay = Calendar.getInstance();
        selectedDay.setTime(selectedDate);

        // Selection wins over the disabled state, so a selected day after maxDate still shows the
        // selected colour.
        if (DateUtils.isSameDay(cal.getTime(), selectedDay.getTime())) {
            holder.dayNumberView.setTextColor(context.getResources().getColor(ColorIds.colorSelected));
            holder.dayNameView.setTextColor(context.getResources().getColor(ColorIds.colorSelected));
        }
        else {
            // Date.after compares full instants, so the time of day carried over from startDate
            // matters here, not only the calendar day.
            if (cal.getTime().after(maxDate)) {
                holder.dayNumberView.setTextColor(context.getResources().getColor(ColorIds.colorDisabled));
                holder.dayNameView.setTextColor(context.getResources().getColor(ColorIds.colorDisabled));
            }
            else {
                holder.dayNumberView.setTextColor(context.getResources().getColor(ColorIds.colorNormal));
                holder.dayNameView.setTextColor(context.getResources().getColor(ColorIds.colorNormal));
            }
        }
    }

    public interface OnDateSelectedListener {
        public void onDateSelected(Date oldDate, Date newDate);
    }
}
