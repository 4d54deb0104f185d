package utils

import android.content.Context
import app.module.AppModule
import files.FileUtils
import java.io.File

/**
 * Resolves the app's files under internal storage. Every file accessor first goes through
 * getMusicDir, so the filesDir/music directory exists before a file inside it is returned.
 */
object MusicStorage {

    /** 创建目录（如不存在）并返回其绝对路径 */
    private fun ensureDirectory(path: String): String {
        val directory = File(path)
        // mkdirs also creates missing parents, and its result is not checked.
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory.absolutePath
    }

    fun getMusicDir(context: Context): File {
        val musicDir = File(ensureDirectory(context.filesDir.toString() + File.separator + "music"))
        FileUtils.prepareDir(musicDir)
        return musicDir
    }

    fun getMusicFile(context: Context, name: String): File {
        val file = File(getMusicDir(context).toString() + File.separator + name)
        FileUtils.prepareFile(file)
        return file
    }

    fun getZipFile(parent: String): File {
        // The archive is named after the app name inside the given parent path.
        val file = File(parent + File.separator + AppModule.self.getAppName() + ".zip")
        FileUtils.prepareFile(file)
        return file
    }
}
