// Stand-in for the outside asset decoder that reads the app's encoded assets and files. No decoder is written here: nothing is decoded, every read answers that the data can't be read (null, or no bytes), so the plain-text paths beside it still work.
package com.google.android.decode

import android.content.res.AssetManager
import java.io.InputStream

object AoeUtils {

    /** An encoded asset's text: never decoded here, so null. */
    @JvmStatic
    fun decodeAsset(assets: AssetManager, path: String): String? = null

    /** An encoded file's text: never decoded here, so null. */
    @JvmStatic
    fun e(path: String): String? = null

    /** An encoded stream's bytes: never decoded here, so none. */
    @JvmStatic
    fun d(input: InputStream?): ByteArray = ByteArray(0)
}
