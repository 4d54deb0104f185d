package welvabex

import android.speech.tts.WelvaBexActivity

abstract class BaseTtsFragment : BaseFragment() {
    val ttsActivity: WelvaBexActivity?
        get() {
            // Null when the fragment is detached or hosted by another activity type.
            return if (isAdded) getActivity() as? WelvaBexActivity else null
        }
}
