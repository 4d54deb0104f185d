package explore.ui

import android.content.Context
import app.assets.AssetReader
import app.language.LanguageManager
import app.language.toSafeLanguageCode
import org.json.JSONObject

/**
 * Multi-language string provider for the Explore screen.
 *
 * Holds an in-memory map of `token -> translated text`, loaded from the bundled
 * `explore_default/strings/<lang>` JSON asset, and exposes:
 * - [t] — single string lookup (`t("Stay fresh…")`)
 * - [rt] — runtime-token-substitution: takes a raw string with `#!MLS#token#!MLS#` substrings,
 *   replaces each token with its translation.
 */
@JvmInline
internal value class DisStrings private constructor(val map: Map<String, String>) {
    /** Translate a known token by exact match. */
    fun t(token: String): String = if (token.isEmpty()) "" else (map[token] ?: token)

    /**
     * Translate a payload string containing embedded `#!MLS#token#!MLS#` markers. Returns the
     * string with each marker replaced by the translation of its contained token. Unknown
     * tokens are left as-is.
     */
    fun rt(raw: String): String {
        if (raw.isEmpty()) return ""
        // Split on the marker. Even-indexed parts are literal text; odd-indexed parts are token
        // identifiers that need to be substituted.
        val parts = raw.split(MARKER)
        // A string with no marker is looked up whole as a single token.
        if (parts.size <= 1) return t(raw)
        val builder = StringBuilder()
        for (i in parts.indices) {
            val piece = parts[i]
            // "5 #!MLS#min#!MLS#" splits into ["5 ", "min", ""], so only index 1 is translated.
            // Text after an unpaired marker is odd-indexed and is treated as a token.
            if (i % 2 == 1) builder.append(t(piece)) else builder.append(piece)
        }
        return builder.toString()
    }

    companion object {
        private const val MARKER = "#!MLS#"

        /** Empty defaults — used if the loader couldn't find the JSON. */
        private val DEFAULTS: DisStrings = DisStrings(emptyMap())

        fun defaults(): DisStrings = DEFAULTS

        fun translate(map: Map<String, String>, token: String): String = DisStrings(map).t(token)

        fun translateRaw(map: Map<String, String>, raw: String): String = DisStrings(map).rt(raw)

        /**
         * Load translations from the bundled JSON files. Looks for
         * `explore_default/strings/<lang>` first; falls back to the English file.
         */
        fun load(context: Context): DisStrings {
            val root = loadStringsJson(context) ?: return defaults()
            // Capacity is sized to the key count so the map does not grow while being filled.
            val out = HashMap<String, String>(root.length())
            val keys = root.keys()
            while (keys.hasNext()) {
                val token = keys.next()
                // Non-string JSON values are stored as their text form.
                out[token] = root.optString(token, token)
            }
            return DisStrings(out)
        }

        private fun loadStringsJson(context: Context): JSONObject? {
            // Current locale's translations if available
            val lang = LanguageManager.currentLocale.toSafeLanguageCode()
            val raw = AssetReader.readText(context.assets, "explore_default/strings/$lang")
            // A locale file that exists but fails to parse yields null, so the result is the empty
            // defaults rather than English.
            if (!raw.isNullOrEmpty()) return runCatching { JSONObject(raw) }.getOrNull()
            // Already English, so the fallback would read the same file again.
            if (lang == "en") return null
            val fallback = AssetReader.readText(context.assets, "explore_default/strings/en")
            // A missing English file parses "", which fails, so the result is the empty defaults.
            return runCatching { JSONObject(fallback ?: "") }.getOrNull()
        }
    }
}
