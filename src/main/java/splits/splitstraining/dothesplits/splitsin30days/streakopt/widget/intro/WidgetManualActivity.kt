package splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.compose.activityContent
import app.widget.StreakWidgetUpdater
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.StreakWidget4x2
import widget.intro.ManualScreen

/**
 * Shows how to add the 4x2 streak widget from the home screen; its add button asks the launcher to
 * pin the widget and closes the page when the launcher takes the request.
 */
class WidgetManualActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityContent {
            ManualScreen(
                onAddAction = {
                    if (StreakWidgetUpdater.requestPinWidget(this, StreakWidget4x2::class.java)) finish()
                },
                onBackAction = { finish() },
            )
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WidgetManualActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
