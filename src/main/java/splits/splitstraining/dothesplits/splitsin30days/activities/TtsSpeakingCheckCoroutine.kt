/*
 * Reads the text-to-speech engine's speaking state when an engine exists, discards the result and
 * prints any thrown error.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import tts.TtsHelper

internal class TtsSpeakingCheckCoroutine(private val ttsHelper: TtsHelper) {
    suspend fun run() {
        try {
            ttsHelper.textToSpeech?.isSpeaking
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
