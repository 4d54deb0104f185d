/*
 * Resolves files under the app's internal storage: an actions tree with caller-chosen
 * subdirectories, and one mapping file under action_mapping whose name comes from AppConfig. Each
 * getter creates missing directories before returning, so callers can write to the returned File
 * at once.
 */
package app.action2

import android.content.Context
import androidx.core.content.AppConfig
import java.io.File

object ActionFileStore {

    private fun ensureDirAndGetPath(path: String): String {
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    fun getActionsDir(context: Context): String {
        val path = context.filesDir.absolutePath + File.separator + "actions"
        return ensureDirAndGetPath(path)
    }

    fun getOrCreateDir(root: String, relativePath: String): File {
        val dir = File(root, relativePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun getActionsSubFile(context: Context, relativePath: String, fileName: String): File {
        val dir = getOrCreateDir(getActionsDir(context), relativePath)
        return File(dir, fileName)
    }

    fun getActionsSubFileCopy(context: Context, relativePath: String, fileName: String): File {
        val dir = getOrCreateDir(getActionsDir(context), relativePath)
        return File(dir, fileName)
    }

    /**
     * Unlike the other getters this also creates the file itself when absent, so a reader gets an
     * existing file that may be empty.
     */
    fun getActionMappingFile(context: Context): File {
        val mappingDirPath = context.filesDir.absolutePath + File.separator + "action_mapping"
        val file = File(ensureDirAndGetPath(mappingDirPath), AppConfig.getMappingFileName())
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }
}
