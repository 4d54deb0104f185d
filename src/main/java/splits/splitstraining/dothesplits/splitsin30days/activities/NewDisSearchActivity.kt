package splits.splitstraining.dothesplits.splitsin30days.activities

import base.BaseComposeActivity
import actiondesc.ActionDescriptionHelper
import app.mvi.observeEffect
import app.search.ui.DisSearchScreen
import app.search.SearchEffect
import app.search.SearchEvent
import app.search.SearchViewModel
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils

/**
 * Compose search screen. The view model emits effects that this activity turns into navigation.
 */
class NewDisSearchActivity : BaseComposeActivity() {

    private val viewModel by viewModels<SearchViewModel>()

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, NewDisSearchActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setComposeContent {
            val state by viewModel.stateFlow.collectAsState()

            DisSearchScreen(
                state,
                { viewModel.handleEvent(it) },
            )

            // With a Unit key this runs once when entering composition. A failing preload is
            // swallowed so the screen still opens.
            LaunchedEffect(Unit) {
                viewModel.handleEvent(SearchEvent.Init)
                runCatching { ActionDescriptionHelper.preload(this@NewDisSearchActivity) }
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.effects.observeEffect(this) { effect ->
            when (effect) {
                is SearchEffect.OpenWorkout -> {
                    // Hides the keyboard before leaving so it does not stay open over the next
                    // screen.
                    hideKeyboard()
                    AppUtils.startSingleWorkoutIntro(this, effect.workout)
                }

                is SearchEffect.OpenPlan -> {
                    hideKeyboard()
                    WorkoutListActivity.start(this, effect.plan)
                }

                SearchEffect.NavigateHome -> navigateHome()

                SearchEffect.GoToResults -> Unit
            }
        }
    }

    /**
     * Back goes to the view model instead of the default. This screen finishes only through
     * navigateHome.
     */
    override fun onBackPressed() {
        viewModel.handleEvent(SearchEvent.Back)
    }

    private fun hideKeyboard() {
        // The safe cast makes a missing service a no-op.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    private fun navigateHome() {
        val intent = Intent(this@NewDisSearchActivity, HomeActivity::class.java).apply {
            putExtra(HomeActivity.tabExtraTag, 2)
        }
        startActivity(intent)
        finish()
    }
}
