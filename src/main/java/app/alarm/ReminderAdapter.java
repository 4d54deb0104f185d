/*
 * Backs a list view of reminders and edits the caller's list in place from the controls on each
 * row: an on/off switch, a time picker, a repeat-day dialog and a delete dialog. Every edit saves
 * the whole list as one JSON array through saveReminders, redraws the rows with
 * notifyDataSetChanged and calls NewReminderUtils.refreshReminders. All edits except the switch
 * toggle also start a user-data sync with MySyncWorker. The list is the one passed to the
 * constructor, so the caller sees every addition, removal and re-sort.
 */
package app.alarm;

import ids.ArrayResources;
import app.ids.ResourceIds;
import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

import kotlin.Unit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.backup.sync.SyncManager;

import app.datetime.AppPreferences;

import app.reminder2.NewReminderUtils;

import sync.SyncCallback;

import app.reminder3.TimePickerDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker;
import splits.splitstraining.dothesplits.splitsin30days.utils.EntryComparator;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender;
import com.cylalor.thirtydaylib.views.ThemedAlertDialogBuilder;

public class ReminderAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<Reminder> reminders;

    /**
     * Holds the time of the last accepted time-picker result. updateTime uses it to drop results
     * that arrive within one second of it.
     */
    private long lastClickTime = 0;

    public ReminderAdapter(Context context, ArrayList<Reminder> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    /**
     * Opens a multi-choice dialog that edits reminder.repeatDays live. isNew marks a reminder just
     * added to the list, which is removed again if the dialog closes without confirmation.
     */
    public void showRepeatDialog(boolean isNew, Reminder reminder) {
        // 记录弹窗打开时的原始状态，用于取消时恢复
        boolean[] originalRepeatDays = new boolean[7];
        // A copy is needed because the dialog writes each tick straight into reminder.repeatDays,
        // so the original state would otherwise be lost.
        for (int i = 0; i < 7; i++) {
            originalRepeatDays[i] = reminder.repeatDays[i];
        }

        // 标记确认按钮是否被点击（避免回退误判）
        final boolean[] isConfirmedClick = {false};
        AlertDialog.Builder repeatDialog = new ThemedAlertDialogBuilder(context);
        repeatDialog.setTitle(ResourceIds.repeatDialogTitle);
        // The same array is the dialog's initial checked state and, through setDayChecked,
        // receives every change, so the reminder is already modified before the user confirms.
        repeatDialog.setMultiChoiceItems(ArrayResources.repeatDayNames, reminder.repeatDays, (dialog, which, isChecked) -> setDayChecked(reminder, dialog, which, isChecked));
        // Confirming saves the edits and sets the flag that tells the dismiss listener to keep
        // them.
        repeatDialog.setPositiveButton(ResourceIds.ok, (dialog, which) -> onRepeatConfirmed(isNew, isConfirmedClick, dialog, which));
        repeatDialog.setNegativeButton(ResourceIds.cancel, (dialog, which) -> cancelDialog(dialog, which));
        // 关闭时若未确认，则恢复原始状态
        repeatDialog.setOnDismissListener(dialog -> onRepeatDismissed(isConfirmedClick, reminder, originalRepeatDays, isNew, dialog));
        repeatDialog.show();
    }

    /**
     * which is the row index in the day list, which matches repeatDays indexes 0 to 6.
     */
    private static void setDayChecked(Reminder reminder, DialogInterface dialogInterface, int which, boolean isChecked) {
        reminder.repeatDays[which] = isChecked;
    }

    /**
     * Saves the edited days, sends a reminder_set event only for new reminders, then refreshes and
     * syncs. The flag is set last. The dismiss that follows the button click then sees it and
     * skips the restore.
     */
    private void onRepeatConfirmed(boolean isNew, boolean[] isConfirmedClick, DialogInterface dialog, int which) {
        saveReminders();
        if (isNew) {
            AppEventSender.sendEvent("reminder_set", "");
        }
        notifyDataSetChanged();
        NewReminderUtils.INSTANCE.refreshReminders(context);
        SyncManager.INSTANCE.syncUserData(context, MySyncWorker.class, new SyncCallback());
        isConfirmedClick[0] = true;
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs on every close of the dialog. Without confirmation it copies the saved days back; if
     * the reminder is new it is also taken out of the list. For example, adding a reminder with
     * isNew true and then cancelling leaves the list as it was. The list is then saved, redrawn
     * and synced, just as on confirm.
     */
    private void onRepeatDismissed(boolean[] isConfirmedClick, Reminder reminder, boolean[] originalRepeatDays, boolean isNew, DialogInterface dialog) {
        if (isConfirmedClick[0]) return;
        for (int i = 0; i < 7; i++) {
            reminder.repeatDays[i] = originalRepeatDays[i];
        }
        if (isNew) {
            reminders.remove(reminder);
        }
        saveReminders();
        notifyDataSetChanged();
        NewReminderUtils.INSTANCE.refreshReminders(context);
        SyncManager.INSTANCE.syncUserData(context, MySyncWorker.class, new SyncCallback());
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return reminders != null ? reminders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current list order and change after a
        // sort or removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when Android passes a convertView. All listeners are set again below on
        // each bind, so a reused row acts on the reminder at its new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIdsUpper.reminderItem, null);
        }
        TextView time = convertView.findViewById(ViewIds.timeText);
        SwitchCompat isSelected = convertView.findViewById(ViewIds.selectSwitch);
        TextView repeatDays = convertView.findViewById(ViewIds.repeatText);
        View setRepeat = convertView.findViewById(ViewIds.repeatLayout);
        ImageView delete = convertView.findViewById(ViewIds.deleteButton);
        Reminder reminder = reminders.get(position);
        StringBuilder timeBuilder = new StringBuilder();
        // Pads single digits with a leading zero: hour 7 and minute 5 give 07:05, while hour 14
        // and minute 30 give 14:30.
        timeBuilder.append(reminder.hour > 9 ? reminder.hour : "0" + reminder.hour).append(":");
        timeBuilder.append(reminder.minute > 9 ? reminder.minute : "0" + reminder.minute);
        time.setText(timeBuilder.toString());
        isSelected.setChecked(reminder.isSelected);
        StringBuilder repeatDaysBuilder = new StringBuilder();
        // Collects the short name of each selected day in index order, each followed by a comma
        // and a space.
        for (int i = 0; i < reminder.repeatDays.length; i++) {
            if (reminder.repeatDays[i]) {
                repeatDaysBuilder.append(context.getResources().getStringArray(ArrayResources.repeatDayShortNames)[i]).append(", ");
            }
        }
        // Cuts off the trailing comma and space. For example, with days 1 and 3 set and short
        // names B and D at those indexes, the text is "B, D". When no day is selected the text is
        // empty.
        repeatDays.setText(repeatDaysBuilder.length() > 0 ? repeatDaysBuilder.substring(0, repeatDaysBuilder.length() - 2) : repeatDaysBuilder);
        isSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelected.setChecked(!isSelected.isChecked());
                // Inverts the stored flag, then saves and refreshes. Unlike the other edits, this
                // path starts no user-data sync.
                reminder.isSelected = !reminder.isSelected;
                saveReminders();
                notifyDataSetChanged();
                NewReminderUtils.INSTANCE.refreshReminders(context);
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(reminder);
            }
        });
        setRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatDialog(false, reminder);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(reminder);
            }
        });
        return convertView;
    }

    private void showTimeDialog(Reminder reminder) {
        // The picker opens at the reminder's current hour and minute and hands the chosen time to
        // updateTime.
        new TimePickerDialog(context, reminder.hour, reminder.minute, 2, (hour, minute) -> updateTime(reminder, hour, minute)).show();
    }

    private Unit updateTime(Reminder reminder, Integer hour, Integer minute) {
        // Drops any result that arrives less than 1000 ms after the previous accepted one. It
        // returns null to satisfy the Kotlin Unit callback type.
        if (System.currentTimeMillis() - lastClickTime < 1000) return null;
        lastClickTime = System.currentTimeMillis();
        reminder.hour = hour;
        reminder.minute = minute;
        saveReminders();
        // The list is sorted after the save, and notifyDataSetChanged then redraws the rows in the
        // sorted order.
        Collections.sort(reminders, new EntryComparator());
        notifyDataSetChanged();
        NewReminderUtils.INSTANCE.refreshReminders(context);
        SyncManager.INSTANCE.syncUserData(context, MySyncWorker.class, new SyncCallback());
        return null;
    }

    /**
     * Serializes the whole list, in its current order, into one JSON array stored under
     * "reminders". It also marks has_set_reminder_manually and records the time of the save.
     */
    public void saveReminders() {
        JSONArray jsonArray = new JSONArray();
        for (Reminder reminder : reminders) {
            jsonArray.put(reminder.toJson());
        }
        AppPreferences.saveTimedString(context, "reminders", jsonArray.toString());
        // Writes the flag only while it is still false, so later saves leave it alone.
        if (!AppPreferences.getBoolean2(context, "has_set_reminder_manually", false)) {
            AppPreferences.saveTimedBoolean(context, "has_set_reminder_manually", true);
        }
        AppPreferences.saveTimedLong(context,"reminder_last_modified_time", System.currentTimeMillis());
    }

    private void showDeleteDialog(Reminder reminder) {
        AlertDialog.Builder deleteDialog = new ThemedAlertDialogBuilder(context);
        deleteDialog.setTitle(ResourceIds.deleteReminderTitle);
        deleteDialog.setMessage(ResourceIds.deleteReminderMessage);
        deleteDialog.setPositiveButton(ResourceIds.ok, (dialog, which) -> removeReminder(reminder, dialog, which));
        deleteDialog.setNegativeButton(ResourceIds.cancel, (dialog, which) -> dismissDialog(dialog, which));
        deleteDialog.show();
    }

    private void removeReminder(Reminder reminder, DialogInterface dialog, int which) {
        // remove(Object) compares with equals, which Reminder leaves as identity, so only this
        // exact instance is removed.
        reminders.remove(reminder);
        saveReminders();
        notifyDataSetChanged();
        NewReminderUtils.INSTANCE.refreshReminders(context);
        SyncManager.INSTANCE.syncUserData(context, MySyncWorker.class, new SyncCallback());
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
