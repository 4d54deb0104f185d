package splits.splitstraining.dothesplits.splitsin30days.music

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.widget.Toast
import app.module.ModuleDependency
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutSettingActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

/**
 * What the background-music module (app.module.AppModule) needs from this app; the Application
 * installs it with AppModule.install(MusicModuleDependency(this)).
 */
class MusicModuleDependency(private val app: Application) : ModuleDependency {

    /** Music logging is on in debuggable builds only. */
    override val isReady: Boolean
        get() = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun getAppName(): String = app.applicationInfo.loadLabel(app.packageManager).toString()

    /** Messages from the music screens (e.g. a track that fails to play) are shown to the user. */
    override fun logMessage(msg: String) {
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).show()
    }

    override fun trackEvent(context: Context?, eventTitle: String, eventParam: String) {
        AppEventSender.sendEvent(eventTitle, eventParam)
    }

    /** The music settings' option row opens the workout settings. */
    override fun initialize(context: Context?) {
        (context as? Activity)?.let { WorkoutSettingActivity.start(it, 0) }
    }
}
