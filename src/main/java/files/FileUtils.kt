package files

import java.io.File

/**
 * Makes sure the folders a file or folder lives in exist before it is written.
 */
object FileUtils {

    /** Creates [dir] and its missing parents. */
    fun prepareDir(dir: File) {
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    /** Creates the missing folders above [file]; the file itself is left to its writer. */
    fun prepareFile(file: File) {
        file.parentFile?.let { prepareDir(it) }
    }
}
