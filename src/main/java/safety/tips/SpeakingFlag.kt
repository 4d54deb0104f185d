package safety.tips

/**
 * Process-wide flag for whether speech is in progress.
 */
object SpeakingFlag {

    /**
     * Volatile makes each write visible to readers on other threads.
     */
    @Volatile
    private var speaking = false

    fun isSpeaking(): Boolean {
        return speaking
    }

    fun startSpeaking() {
        speaking = true
    }

    fun stopSpeaking() {
        speaking = false
    }
}
