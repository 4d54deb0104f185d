package splits.splitstraining.dothesplits.splitsin30days.streakopt.widget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity

/**
 * Target of a streak widget tap: opens the app through SplashActivity marked as coming from the
 * widget (SplashActivity reads "extra_from_widget"), and closes itself.
 */
class WidgetTransferActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("extra_from_widget", true)
        }
        startActivity(intent)
        finish()
    }
}
