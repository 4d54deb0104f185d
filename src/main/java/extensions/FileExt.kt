/*
 * Deletes a file if it exists, logging any throwable instead of throwing it.
 */
package extensions

import java.io.File

fun deleteFile(file: File?) {
    try {
        if (file != null && file.exists()) file.delete()
    } catch (t: Throwable) { t.printStackTrace() }
}
