/*
 * Stages of the TTS check, advanced in declaration order by TtsEngineChecker.
 */
package app.device

enum class TtsCheckStep {
    CHECK_ENGINE_EXIST,
    CHECK_DATA,
    CHECK_COMPLETE,
}
