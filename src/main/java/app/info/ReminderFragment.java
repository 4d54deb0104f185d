/*
 * Shows the saved reminders in a list and lets a floating button add new ones. initData looks up
 * the button, list and empty-text views that initListeners then uses. initListeners parses the
 * reminders JSON stored in preferences, sorts the entries and binds them to a ReminderAdapter. A
 * button tap builds a reminder that repeats on all seven days and opens a time picker. Its
 * callback, addReminder, stamps the chosen time, inserts and re-sorts the entry, and then asks the
 * adapter to save and show its repeat dialog.
 */
package app.info;

import kotlin.Unit;

import app.alarm.Reminder;
import app.alarm.ReminderAdapter;
import app.datetime.AppPreferences;
import app.ids.ViewIds;
import app.mvi.BaseFragment;
import app.reminder3.TimePickerDialog;
import app.ui.binding.FabListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;
import splits.splitstraining.dothesplits.splitsin30days.utils.EntryComparator;

public class ReminderFragment extends BaseFragment {

    private TextView emptyView;
    private FloatingActionButton fab;
    private ListView reminderList;
    private String remindersJson;
    ArrayList<Reminder> reminders = null;
    private ReminderAdapter reminderAdapter;
    private Reminder reminder;
    /**
     * Time in milliseconds of the last accepted addReminder call; starting at 0 lets the first add
     * through.
     */
    private long lastAddTime = 0;

    public static String TAG = "FragmentReminder";

    public static ReminderFragment newInstance() {
        return new ReminderFragment();
    }


    @Override
    public void initData() {
        fab = (FloatingActionButton) this.findViewInRoot(ViewIds.fab);
        reminderList = (ListView) this.findViewInRoot(ViewIds.fabList);
        emptyView = (TextView) this.findViewInRoot(ViewIds.emptyView);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return FabListBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void initListeners() {
        this.loadAds();

        // With the empty default, the "[" check below fails and the reminder list stays empty.
        remindersJson = AppPreferences.getString3(requireContext(), "reminders", "");

        reminders = new ArrayList<>();

        if (remindersJson.contains("[")) {
            JSONArray array = null;
            try {
                array = new JSONArray(remindersJson);
                for (int i = 0; i < array.length(); i++) {
                    Reminder reminder = new Reminder(array.getJSONObject(i));

                    reminders.add(reminder);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(reminders, new EntryComparator());

        // A blank footer 100 dp tall pads the end of the list; it is added before setAdapter,
        // which older ListView versions require.
        View footerView = new View(requireContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(requireContext(), 100.0f)));
        reminderList.addFooterView(footerView);

        reminderAdapter = new ReminderAdapter(requireContext(), reminders);
        reminderList.setAdapter(reminderAdapter);

        reminderList.setEmptyView(emptyView);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive after the fragment is detached are ignored, since
                // requireContext would throw.
                if (!isAdded()) return;
                reminder = new Reminder();
                reminder.repeatDays[0] = true;
                reminder.repeatDays[1] = true;
                reminder.repeatDays[2] = true;
                reminder.repeatDays[3] = true;
                reminder.repeatDays[4] = true;
                reminder.repeatDays[5] = true;
                reminder.repeatDays[6] = true;
                reminder.isSelected = true;
                showTimePicker(reminder);
            }
        });
    }

    private Unit addReminder(Reminder reminder, Integer hour, Integer minute) {
        if(!isAdded()) return null;
        // Drops a confirmation within one second of the last accepted add: after an add at 10000
        // ms, a call at 10600 ms is ignored and one at 11200 ms goes through.
        if (System.currentTimeMillis() - lastAddTime < 1000) {
            return null;
        }

        lastAddTime = System.currentTimeMillis();

        reminder.hour = hour;
        reminder.minute = minute;
        reminders.add(reminder);

        // Re-sorting after the append restores EntryComparator order before the adapter is
        // notified and saves.
        Collections.sort(reminders, new EntryComparator());

        reminderAdapter.notifyDataSetChanged();
        reminderAdapter.saveReminders();
        reminderAdapter.showRepeatDialog(true, reminder);
        // Returns null on every path; the Unit type only fits the picker's Kotlin-style callback.
        return null;
    }

    private void showTimePicker(Reminder reminder) {
        if(!isAdded()) return;
        new TimePickerDialog(
                requireContext(),
                null,
                null,
                2,
                (hour, minute) -> addReminder(reminder, hour, minute)
        ).show();
    }
}
