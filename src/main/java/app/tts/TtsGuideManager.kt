package app.tts

/**
 * The missing-TTS guide's switches: debug shows the guide's step-by-step button; its events go
 * out as the guide pages' events do.
 */
class TtsGuideManager private constructor() {
    var debug = false

    fun logEvent(page: String, action: String) = SoundSettings.reportEvent().send(page, action)

    companion object {
        private val shared = TtsGuideManager()

        @JvmStatic
        fun getInstance(): TtsGuideManager = shared
    }
}
