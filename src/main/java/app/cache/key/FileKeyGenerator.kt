/*
 * Builds cache keys for files from the path, optionally followed by a colon and the last-modified
 * time.
 */
package app.cache.key

import coil.request.Options
import java.io.File

class FileKeyGenerator(private val includeLastModified: Boolean) : KeyGenerator<File> {

    override fun generateKey(data: File, options: Options) =
        if (includeLastModified) "${data.path}:${data.lastModified()}" else data.path
}
