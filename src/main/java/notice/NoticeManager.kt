package notice

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale

/**
 * Push-notice set-up: each device follows the notice topic of its app language, so pushes come in
 * the language the user reads. Without Firebase configured the set-up is skipped and logged.
 */
class NoticeManager private constructor() {

    companion object {
        private const val TAG = "NoticeManager"
        private const val PREFS = "notice_pref"
        private const val KEY_TOPIC = "subscribed_topic"

        @Volatile
        private var instance: NoticeManager? = null

        @JvmStatic
        fun getInstance(): NoticeManager =
            instance ?: synchronized(this) {
                instance ?: NoticeManager().also { instance = it }
            }
    }

    private fun topicFor(context: Context): String {
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        return "notice_" + locale.language.lowercase(Locale.ROOT)
    }

    /**
     * Follows the topic of the current language; once followed, a later call changes nothing.
     */
    fun setup(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val topic = topicFor(context)
        if (prefs.getString(KEY_TOPIC, "") == topic) return
        subscribe(context, topic)
    }

    /**
     * After a language change: leaves the old language's topic and follows the new one.
     */
    fun refresh(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val old = prefs.getString(KEY_TOPIC, "") ?: ""
        val topic = topicFor(context)
        if (old == topic) return
        try {
            if (old.isNotEmpty()) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(old)
            }
        } catch (e: Exception) {
            Log.w(TAG, "unsubscribe $old skipped: ${e.message}")
        }
        subscribe(context, topic)
    }

    private fun subscribe(context: Context, topic: String) {
        val appContext = context.applicationContext
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString(KEY_TOPIC, topic).apply()
                } else {
                    Log.w(TAG, "subscribe $topic failed: ${task.exception?.message}")
                }
            }
        } catch (e: Exception) {
            // FirebaseApp is not initialised (no google-services config): no pushes.
            Log.w(TAG, "subscribe $topic skipped: ${e.message}")
        }
    }
}
