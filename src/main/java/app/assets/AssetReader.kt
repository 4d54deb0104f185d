package app.assets

import android.content.res.AssetManager
import java.io.IOException

/** Reads a text asset as UTF-8, as it is stored. */
object AssetReader {

    /** The asset's text, or null when the asset is absent or can't be read. */
    @JvmStatic
    fun readText(assets: AssetManager, path: String): String? =
        try {
            assets.open(path).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
}
