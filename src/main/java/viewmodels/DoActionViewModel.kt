/*
 * Holds the workout screen's feedback, tips and music flags in an immutable state that each
 * incoming action replaces through reduce, and exposes read-only checks over that state. A
 * separate action starts background setup that refreshes stored workout data and records the
 * workout start time.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.course.PlanCompleteFeelStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.mvi.MviBaseViewModel
import app.reminder2.TrainingProgress
import splits.splitstraining.dothesplits.splitsin30days.utils.ExercisePref
import app.stats.ProgressMessages

class DoActionViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) :
    MviBaseViewModel<DoActionViewModelState, DoActionAction, Any>(application, savedStateHandle) {

    override fun createUiState(): DoActionViewModelState {
        return updateState(DoActionViewModelState())
    }

    /**
     * Each action case calls exactly one private method; InitExtraData carries no payload.
     */
    override fun handleEvent(event: DoActionAction) {
        when (event) {
            is DoActionAction.ShowFeedback -> {
                setShowFeedback(event.isShow)
            }

            is DoActionAction.ShowTips -> {
                setShowTips(event.isShow)
            }

            is DoActionAction.MusicPaused -> {
                setMusicPaused(event.isPaused)
            }

            is DoActionAction.SettingsMusicPaused -> {
                setSettingsMusicPaused(event.isPaused)
            }

            is DoActionAction.InitExtraData -> {
                initExtraData()
            }
        }
    }

    /**
     * True when either showFeedback or settingsMusicPaused is set; it reads stateFlow.value
     * directly, so it reflects the last reduced state at the moment of the call.
     */
    fun isActionEnabled(): Boolean {
        return stateFlow.value.showFeedback || stateFlow.value.settingsMusicPaused
    }

    fun isMuted(): Boolean {
        return stateFlow.value.showTips
    }

    fun isLoading(): Boolean {
        return stateFlow.value.musicPaused
    }

    private fun setShowFeedback(show: Boolean) {
        reduce { oldState ->
            oldState.copy(showFeedback = show)
        }
    }

    private fun setShowTips(show: Boolean) {
        reduce { oldState ->
            oldState.copy(showTips = show)
        }
    }

    private fun setMusicPaused(pause: Boolean) {
        Logger.tag("actionMusic").log("锻炼流程页面的音乐暂停状态更改为 =====> ${if (pause) "暂停" else "播放"}")
        reduce { oldState ->
            oldState.copy(musicPaused = pause)
        }
    }

    private fun setSettingsMusicPaused(pause: Boolean) {
        Logger.tag("actionMusic").log("音乐设置页面的音乐暂停状态更改为 =====> ${if (pause) "暂停" else "播放"}")
        reduce { oldState ->
            if (pause) {
                // Pausing copies the previous settingsMusicPaused into musicPaused: from
                // settings=false, music=true, pausing gives settings=true, music=false.
                oldState.copy(settingsMusicPaused = pause, musicPaused = oldState.settingsMusicPaused)
            } else {
                // Resuming always clears musicPaused, whatever it was before.
                oldState.copy(settingsMusicPaused = pause, musicPaused = false)
            }
        }
    }


    private fun initExtraData() {
        // The work runs on the IO dispatcher inside viewModelScope, so it stops if the view model
        // is cleared.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val context = getAppContext()

                PlanCompleteFeelStore.refreshFirstVisit(context)
                ProgressMessages.loadState()
                PlanCompleteFeelStore.removeFeel()


                // One timestamp feeds both saves, so the two stored start times match exactly.
                val now = System.currentTimeMillis()
                TrainingProgress.saveTime(now)
                ExercisePref.setInterruptWorkoutStartTime(now)
            }
        }
    }

}
