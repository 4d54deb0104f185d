/*
 * Gives step fragments their host as TtsNotFoundActivity, or null when detached or hosted
 * elsewhere.
 */
package welvabex

import android.speech.tts.TtsNotFoundActivity

abstract class BaseTtsFragment : BaseFragment() {
    val ttsActivity: TtsNotFoundActivity?
        get() {
            return if (isAdded) getActivity() as? TtsNotFoundActivity else null
        }
}
