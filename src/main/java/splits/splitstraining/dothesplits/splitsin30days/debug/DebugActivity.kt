/*
 * Shows a screen whose whole content is DebugComposables.mainContent, set in onViewReady, and
 * finishes it on back press; start launches it from a Context.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import app.base2.BaseLoggingActivity
import app.codes.DebugComposables
import app.compose.activityContent

class DebugActivity : BaseLoggingActivity() {

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        activityContent(DebugComposables.mainContent)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Added with this activity as lifecycle owner, so the callback is tied to its lifecycle
        // and, while registered, turns each back press into finish().
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DebugActivity::class.java)
            context.startActivity(intent)
        }
    }
}
