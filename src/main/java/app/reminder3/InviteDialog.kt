/*
 * A bottom sheet that invites the user to start the first workout day and logs analytics events
 * for show, go, close and first start. The Go view builds a day-0 plan from the day data source,
 * looks up the matching workout, launches ActionActivity with it and cancels today's reminder. The
 * close icon and the Back key only log and dismiss. Each of these paths ends in the overridden
 * dismiss, so onDismiss runs whether or not a workout was actually launched.
 */
package app.reminder3

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.lg.view.BaseBottomSheetDialog
import androidx.lifecycle.data.vo.WorkoutVo
import binding.InviteDialogBinding
import click.ClickUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import splits.training.explore.WorkoutRepository
import workoutdata.DayPlan
import workoutdata.WorkoutData
import prefs.PrefUtils
import thirtyday.progress.DayDataSource
import thirtyday.progress.NextDayHelper
import app.reminder2.NewReminderUtils
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity
import splits.splitstraining.dothesplits.splitsin30days.adapter.provider.DefaultDayItemDataProvider
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import app.workout.ExerciseProgress
import java.util.ArrayList

class InviteDialog(
    private val activity: Activity,
    private val onDismiss: (() -> Unit)?
) : BaseBottomSheetDialog(activity) {

    private val binding = InviteDialogBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        AppEventSender.sendEvent("invite_pop_show", "")

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Back is consumed on both key-down and key-up but acts only on key-up, so one press logs
        // and dismisses once. Other keys return false and keep their default handling.
        setOnKeyListener { dialog, keyCode, event ->
            onKeyBack(
                dialog,
                keyCode,
                event
            )
        }

        (binding.root.parent as View).apply {
            BottomSheetBehavior.from(this).also {
                setBehavior(it)
            }
        }

        ClickUtils.setOnIntervalClick(binding.startIcon) { onCloseClick(it) }
        ClickUtils.setOnIntervalClick(binding.secondaryText) { onGoClick(it) }

    }

    private fun onGoClick(view: AppCompatTextView?) {
        AppEventSender.sendEvent("invite_pop_click", "go")
        startWorkout()
        dismiss()
    }

    private fun startWorkout() {
        val dayDataSource: DayDataSource = DefaultDayItemDataProvider(context)
        // The workout id is chosen from the data source's total day count. The repository call
        // below repeats the same lookup.
        val id = NextDayHelper.getWorkoutIdForType(context, dayDataSource.getDayCount())

        val workout: WorkoutVo?

        TdTools.setDayPos(context, 0)
        val workoutData = WorkoutData()
        workoutData.setWorkoutId(id)
        workoutData.setDay(0)
        workoutData.setIndex(0)
        workoutData.setLevel(TdTools.getLevelPos(context))
        workoutData.setTitle(
            WorkoutHelper.getDayLabel(
                context,
                workoutData.getWorkoutId(),
                workoutData.getDay()
            )
        )
        workoutData.setProgress(PrefUtils.getProgress(context, NextDayHelper.getDefaultLevel()))

        // Records how many entries each day holds, in day order. A failure here is printed and
        // swallowed, so dayCounts may stay empty or partial while the launch still goes ahead.
        try {
            workoutData.setDayCounts(ArrayList())
            dayDataSource.getDays().forEachIndexed { _, dayItem ->
                run {
                    workoutData.getDayCounts().add(dayItem.dayList.size)
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val dayPlan = DayPlan()
        dayPlan.workouts.add(workoutData)

        // A thrown or null lookup returns before any launch or reminder change. onGoClick still
        // dismisses the dialog afterward.
        workout = try {
            WorkoutRepository.getWorkout(
                NextDayHelper.getWorkoutIdForType(
                    context,
                    dayDataSource.getDayCount()
                ),
                0
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        if (workout == null) {
            return
        }
        AppEventSender.sendEvent("invite_wstart_first")
        ActionActivity.start(
            activity,
            workout,
            ExerciseProgress().apply {
                session = dayPlan
                rank = 0
                timestamp = workout.workoutId
                size = 0
                count = 1
            }
        )
        NewReminderUtils.cancelTodayReminder(activity, true)
    }

    private fun onKeyBack(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                AppEventSender.sendEvent("invite_pop_click", "close")
                dismiss()
            }
            return true
        }
        return false
    }

    private fun onCloseClick(view: AppCompatImageView?) {
        AppEventSender.sendEvent("invite_pop_click", "close")
        dismiss()
    }

    /**
     * Runs on every close path here, including after a Go click, so the onDismiss listener cannot
     * tell whether a workout started.
     */
    override fun dismiss() {
        super.dismiss()
        onDismiss?.invoke()

    }
}
