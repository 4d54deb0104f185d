package com.cylalor.thirtydaylib.utils

import android.content.Context
import java.io.File

/**
 * Where crash logs are kept on the device: the "crash" folder of the app's files.
 */
object CrashLogUtils {
    fun getLogDir(context: Context): String {
        val dir = File(context.filesDir, "crash")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}
