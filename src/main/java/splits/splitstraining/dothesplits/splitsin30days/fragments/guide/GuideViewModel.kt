/*
 * Holds the guide's answers as an immutable GuideState and turns each GuideAction passed to
 * onEvent into a new state, a save, or both. Time period, reminder time, areas and targets are
 * copied into the state through reduce. A difficulty choice is persisted first and then reduced.
 * Idle writes the collected reminder time to preferences and refreshes reminders. Reducers build
 * new states with copy, so each action changes only its own fields.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import app.alarm.Reminder
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.util.AppContextHolder
import app.datetime.AppPreferences
import app.mvi.ActionEffect
import app.mvi.MviBaseViewModel
import app.guide2.GuideState
import app.reminder2.NewReminderUtils
import com.cylalor.thirtydaylib.utils.TdTools
import org.json.JSONArray
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.SharedPrefsUtils

class GuideViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    MviBaseViewModel<GuideState, GuideAction, ActionEffect>(
        application, savedStateHandle
    ) {

    /**
     * The default GuideState is passed through updateState before it is used as the starting
     * state.
     */
    override fun getState(): GuideState {
        return GuideState().let { updateState(it) }
    }

    fun onEvent(event: GuideAction) {
        when (event) {
            is GuideAction.SetSelectTimePeriod->{
                reduce {
                    reduceTitle(action = event, state = it)
                }
            }
            is GuideAction.SetSelectDifficulty->{
                saveLevelPosition(event.levelId, event.step)
            }
            is GuideAction.Idle->{
                // Idle carries no data; it saves a reminder from whatever hour and minute the
                // state holds at that moment.
                saveReminderSettings()
            }
            is GuideAction.SetReminderTime ->{
                reduce {
                    reduceProgress(action = event, state = it)
                }
            }

            is GuideAction.SetSelectArea->{
                reduce {
                    reduceTip(action = event, state = it)
                }
            }
            is GuideAction.SetSelectTarget->{
                reduce {
                    reduceDescription(action = event, state = it)
                }
            }


        }
    }

    /**
     * Sets only timePeriod. The cast holds only because onEvent calls this for
     * SetSelectTimePeriod; any other action would throw ClassCastException, and the sibling
     * reducers follow the same rule.
     */
    private fun reduceTitle(
        action: GuideAction,
        state: GuideState,
    ): GuideState {
        return state.copy(
            timePeriod = (action as GuideAction.SetSelectTimePeriod).time
        )
    }

    private fun reduceProgress(
        action: GuideAction,
        state: GuideState,
    ): GuideState {
        return state.copy(
            mHour = (action as GuideAction.SetReminderTime).hour,
            mMin = action.min
        )
    }

    private fun reduceTip(
        action: GuideAction,
        state: GuideState,
    ): GuideState {
        return state.copy(
            selectAreaIds = (action as GuideAction.SetSelectArea).areaIds
        )
    }

    private fun reduceDescription(
        action: GuideAction,
        state: GuideState,
    ): GuideState {
        return state.copy(
            selectTargetIds = (action as GuideAction.SetSelectTarget).targetIds
        )
    }

    /**
     * Builds one reminder from the state's mHour and mMin, enabled and repeating on all seven
     * days. It stores that reminder as a one-element JSON array under "reminders", replacing
     * whatever list was there. It then marks the reminder as manually set and stamps the
     * modification time. Only after these writes does it call NewReminderUtils.refreshReminders,
     * and then it sends a reminder_set event.
     */
    private fun saveReminderSettings() {
        val state = getStateFlow().value
        val reminder = Reminder().apply {
            hour = state.mHour
            minute = state.mMin
            isSelected = true
            repeatDays = booleanArrayOf(true, true, true, true, true, true, true)
        }

        val remindersJson = JSONArray().apply {
            put(reminder.toJson())
        }

        val sharedPrefs = SPUtil.getPreferences(AppContextHolder.getContext())
        with(SharedPrefsUtils) {
            sharedPrefs.putValue("reminders", remindersJson.toString())

            // The guard leaves an existing true untouched; either way the flag ends up true.
            if (!sharedPrefs.getBoolean("has_set_reminder_manually", false)) {
                sharedPrefs.putValue("has_set_reminder_manually", true)
            }

            sharedPrefs.putValue("reminder_last_modified_time", System.currentTimeMillis())
        }
        NewReminderUtils.refreshReminders(AppContextHolder.getContext())
        AppEventSender.sendEvent("reminder_set", "")
    }

    /**
     * Persists the level id twice, through TdTools.setLevelPos and as a timed int under
     * "tag_level_last_pos", then updates the state. A step of 0 or more stores both level and
     * step. A negative step, such as -1, sets only selectLevelId and keeps the previous
     * difficultyStep.
     */
    private fun saveLevelPosition(levelId: Int, step: Int) {
        TdTools.setLevelPos(getAppContext(), levelId)
        AppPreferences.saveTimedInt(getAppContext(), "tag_level_last_pos", levelId)

        if (step >= 0) {
            reduce { state ->
                applyLevelPosition(levelId, step, state)
            }
        } else {
            reduce { state ->
                applyLevelIndex(levelId, state)
            }
        }
    }

    private fun applyLevelPosition(
        levelId: Int,
        step: Int,
        state: GuideState,
    ): GuideState {
        return state.copy(
            selectLevelId = levelId,
            difficultyStep = step,
        )
    }

    private fun applyLevelIndex(
        levelId: Int,
        state: GuideState,
    ): GuideState {
        return state.copy(
            selectLevelId = levelId,
        )
    }



}
