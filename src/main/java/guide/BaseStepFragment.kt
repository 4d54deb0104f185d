package guide

/**
 * The TTS guide's step fragments' base: welvabex.BaseTtsFragment (its ttsActivity is the
 * TtsNotFoundActivity that shows the steps) under the name its users import.
 */
typealias BaseStepFragment = welvabex.BaseTtsFragment
