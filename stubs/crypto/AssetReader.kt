// Stand-in for the reader of the app's encrypted assets. No decoder is written here: nothing is decrypted, every read answers that the asset can't be read (null).
package crypto

import android.content.res.AssetManager

object AssetReader {

    /** An encrypted asset's text: never decrypted here, so null. */
    @JvmStatic
    fun readDynamicEncrypted(assets: AssetManager, path: String): String? = null

    /** A hidden string's text: never decoded here, so null. */
    @JvmStatic
    fun decode(text: String): String? = null
}
