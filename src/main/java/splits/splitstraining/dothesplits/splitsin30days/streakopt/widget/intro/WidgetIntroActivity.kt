package splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.intro

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import app.compose.activityContent
import app.widget.StreakWidgetUpdater
import res.R
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.StreakWidget2x2
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.StreakWidget4x2
import widget.intro.IntroScreen

/**
 * Shows the streak widgets (opened from the Me tab's widget row) and asks the launcher to pin the
 * one the user picks; where the launcher can't pin, it tells how to add the widget by hand.
 */
class WidgetIntroActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityContent {
            IntroScreen(
                onFirstAction = { addWidget(StreakWidget4x2::class.java) },
                onSecondAction = { addWidget(StreakWidget2x2::class.java) },
                onThirdAction = { finish() },
            )
        }
    }

    private fun addWidget(providerClass: Class<out AppWidgetProvider>) {
        if (!StreakWidgetUpdater.requestPinWidget(this, providerClass)) {
            Toast.makeText(this, R.string.widget_add_manually, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WidgetIntroActivity::class.java))
        }
    }
}
