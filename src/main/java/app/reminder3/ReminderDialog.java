/*
 * Shows a one-time reminder picker: a list of hourly times plus a final opt-out entry, each with a
 * checkbox, and a confirm button that turns the checked entries into reminders. showIfNeeded
 * checks two stored preference flags and marks the dialog as shown before calling
 * showReminderDialog. showReminderDialog fills the items list, builds the adapter and wires the
 * click handlers. The items list and selectedCount are shared by the row click listener, the
 * adapter's binding and the confirm handler, and each TimeOfDay's use24Hour field serves as its
 * checked state.
 */
package app.reminder3;

import app.ids.ResourceIds;
import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

import app.analytics.Events;

import app.datetime.AppPreferences;

import app.adapter.ItemListAdapter;
import app.adapter.ItemViewHolder;

import app.workout.TimeOfDay;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.reminder2.NewReminderUtils;

import java.util.ArrayList;
import java.util.List;

import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender;
import com.cylalor.thirtydaylib.views.ThemedAlertDialogBuilder;

public class ReminderDialog {
    private AlertDialog dialog = null;
    /**
     * Entries in display order; binding, clicking and confirming all treat the last index as the
     * opt-out entry.
     */
    private List<TimeOfDay> items = new ArrayList<>();
    /**
     * Number of checked time entries, not counting the opt-out entry; when it drops to 0 or below,
     * the opt-out entry becomes checked. It starts at 1, and the 20:00 entry is the only one built
     * with an extra true argument.
     */
    private int selectedCount = 1;

    public ReminderDialog() {
    }

    /**
     * Clears the flag on every item except index i and resets selectedCount to 0, since no time
     * entry is left checked; the caller sets the flag on i itself.
     */
    private void uncheckAllExcept(int i) {
        for (int j = 0; j < this.items.size(); j++) {
            TimeOfDay timeOfDay = this.items.get(j);
            if (j != i && timeOfDay.use24Hour) {
                timeOfDay.use24Hour = false;
            }
        }
        selectedCount = 0;
    }

    /**
     * Appends 18 entries: hours 8 through 23, then midnight, then a default TimeOfDay, which lands
     * in the last slot that is shown and handled as opt-out.
     */
    private void addReminderItems() {
        this.items.add(new TimeOfDay(8, 0));
        this.items.add(new TimeOfDay(9, 0));
        this.items.add(new TimeOfDay(10, 0));
        this.items.add(new TimeOfDay(11, 0));
        this.items.add(new TimeOfDay(12, 0));
        this.items.add(new TimeOfDay(13, 0));
        this.items.add(new TimeOfDay(14, 0));
        this.items.add(new TimeOfDay(15, 0));
        this.items.add(new TimeOfDay(16, 0));
        this.items.add(new TimeOfDay(17, 0));
        this.items.add(new TimeOfDay(18, 0));
        this.items.add(new TimeOfDay(19, 0));
        this.items.add(new TimeOfDay(20, 0, true));
        this.items.add(new TimeOfDay(21, 0));
        this.items.add(new TimeOfDay(22, 0));
        this.items.add(new TimeOfDay(23, 0));
        this.items.add(new TimeOfDay(0, 0));
        this.items.add(new TimeOfDay());
    }

    /**
     * True only when neither the manual-reminder flag nor the dialog-shown flag is stored as true;
     * a missing key counts as false.
     */
    public static boolean shouldShowReminderDialog(Context context) {
        return !AppPreferences.getBoolean(context, "has_set_reminder_manually", false) &&
                !AppPreferences.getBoolean(context, "has_show_reminder_dialog", false);
    }

    public void showIfNeeded(Context context, final DialogInterface.OnDismissListener onDismissListener) {
        if (shouldShowReminderDialog(context)) {
            // Stores the shown flag before displaying, so later checks return false however this
            // dialog is closed, even without confirming.
            AppPreferences.saveTimedBoolean(context, "has_show_reminder_dialog", true);
            showReminderDialog(context, onDismissListener);
        }
    }

    public void showReminderDialog(final Context context, final DialogInterface.OnDismissListener onDismissListener) {
        addReminderItems();
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        View inflate = LayoutInflater.from(context).inflate(ResourceIdsUpper.reminderDialog, null);
        builder.setView(inflate);
        this.dialog = builder.create();
        ListView listView = inflate.findViewById(ViewIds.reminderList);
        Button button = inflate.findViewById(ViewIds.confirmButton);
        final TextView textView = inflate.findViewById(ViewIds.titleText);
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // looper thread. The 200 ms delay lets the title be laid out first, because getLineCount
        // reports 0 before layout; a one-line title then gets its parent centered vertically (16
        // is Gravity.CENTER_VERTICAL).
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                TextView textView2 = textView;
                if (textView2 != null && textView2.getLineCount() == 1) {
                    // The cast fails if the parent is not a LinearLayout; the exception is printed
                    // and the layout is left unchanged.
                    try {
                        ((LinearLayout) textView.getParent()).setGravity(16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 200L);
        final ItemListAdapter<TimeOfDay> itemListAdapter = new ItemListAdapter<TimeOfDay>(context, this.items, ResourceIdsUpper.reminderDialogItem) {
            @Override // app.adapter.ItemListAdapter
            public void bindItem(ItemViewHolder holder, TimeOfDay item, int position) {
                ((CheckBox) holder.getView(ViewIds.itemCheckBox)).setChecked(item.use24Hour);
                // The last position shows the opt-out label instead of a time.
                if (position != items.size() - 1) {
                    holder.setText(ViewIds.itemTimeText, item.toDisplayString(context, false));
                } else {
                    holder.setText(ViewIds.itemTimeText, context.getString(ResourceIds.doNotRemindLabel));
                }
            }
        };
        listView.setAdapter(itemListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TimeOfDay item = items.get(position);
                if (item == null) {
                    return;
                }
                // Picking the opt-out entry checks it and clears every time entry. Toggling a time
                // entry adjusts the count, and the opt-out entry is checked exactly when no time
                // entry remains. Example: with count 1, unchecking the checked time gives 0, so
                // opt-out turns on; checking 9:00 then gives 1 and opt-out turns off.
                if (position == items.size() - 1) {
                    item.use24Hour = true;
                    ReminderDialog.this.uncheckAllExcept(position);
                } else {
                    item.use24Hour = !item.use24Hour;
                    if (item.use24Hour) {
                        ReminderDialog.this.selectedCount += 1;
                    } else {
                        ReminderDialog.this.selectedCount -= 1;
                    }
                    items.get(items.size() - 1).use24Hour = ReminderDialog.this.selectedCount <= 0;
                }
                // Rebinds the rows so each checkbox reflects the changed flags.
                itemListAdapter.notifyDataSetChanged();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Handles every checked entry, so several times can each become a reminder; a
                // checked opt-out entry clears all reminders instead.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).use24Hour) {
                        Events.logClick(context, "提醒-提醒设置数");
                        if (i == items.size() - 1) {
                            Events.logClick(context, "结果页-提醒弹窗-点击不再提醒");
                            NewReminderUtils.INSTANCE.clearReminders(context);
                        } else {
                            String displayString = items.get(i).toDisplayString(context, true);
                            // Only the first time added while the manual flag is unset clears
                            // existing reminders. The flag is then stored, so later checked times
                            // in this loop, or in later dialogs, are added alongside the existing
                            // ones.
                            if (!AppPreferences.getBoolean(context,
                                    "has_set_reminder_manually",
                                    false)) {
                                NewReminderUtils.INSTANCE.clearReminders(context);
                                AppPreferences.saveTimedBoolean(context, "has_set_reminder_manually", true);
                            }
                            NewReminderUtils.INSTANCE.addReminder(context, displayString);
                            Events.logClick(context, "结果页-提醒弹窗-点击" + displayString);
                            AppEventSender.sendEvent("reminder_set", "");
                            // The label joins the start hour, computed from the entry's hour with
                            // 0 minutes, to a fixed "&1" suffix.
                            AppEventSender.sendEvent("time_scroller_click",
                                    AnalyticsLabels.INSTANCE.getStartHour(items.get(i).hour, 0) + "&1");
                        }
                    }
                }
                // Dismisses whether or not anything was checked, which also runs the dismiss
                // listener set below.
                dialog.dismiss();
            }
        });
        // Forwards every dismissal, from confirm or any other way, to the caller's listener when
        // one was given.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                DialogInterface.OnDismissListener onDismissListener2 = onDismissListener;
                if (onDismissListener2 != null) {
                    onDismissListener2.onDismiss(dialogInterface);
                }
            }
        });
        // If show throws, the exception is printed and the show event after it is not sent, while
        // the event before it is already logged.
        try {
            Events.logCustomEvent(context, "结果页-弹出提醒弹窗", "show");
            this.dialog.show();
            AppEventSender.sendEvent("time_scroller_show", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
