/*
 * Uses a Uri's string form as its cache key. Android resource Uris also get a configuration hash
 * appended, so each device configuration gets its own entry.
 */
package app.cache.key

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import app.util.ConfigurationUtils

class UriKeyGenerator : KeyGenerator<Uri> {
    override fun generateKey(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            data.toString() + "-" + ConfigurationUtils.configurationHash(options.context.resources.configuration)
        } else {
            data.toString()
        }
    }
}
