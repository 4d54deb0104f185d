package speech

/**
 * Which speech path the voice guide uses: the first one (Android's TextToSpeech, the one the app
 * ships with) unless set otherwise. Reported with a feedback.
 */
class SpeechConfig private constructor() {
    var tts1 = true

    fun useTts1(): Boolean = tts1

    companion object {
        private val instance = SpeechConfig()

        @JvmStatic
        fun getInstance(): SpeechConfig = instance
    }
}
