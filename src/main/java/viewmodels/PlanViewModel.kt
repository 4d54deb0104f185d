/*
 * Loads the current streak in the background when the view model is created and exposes it through
 * streakDays, by running updateWidget on the IO dispatcher and emitting the returned latestStreak.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.splitstraining.dothesplits.splitsin30days.utils.StreakInfo
import splits.splitstraining.dothesplits.splitsin30days.utils.updateWidget

class PlanViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Stays -1 until the load completes.
     */
    val streakDays = MutableStateFlow(-1)

    init {
        viewModelScope.launch {
            val dayStreakInfo: StreakInfo = withContext(Dispatchers.IO) {
                updateWidget(getApplication())
            }
            streakDays.emit(dayStreakInfo.latestStreak)
        }
    }
}
