/*
 * Checks whether the default FirebaseApp exists and, if it is missing, tries to create it and then
 * records why setup may have failed. A background thread writes the diagnostics to
 * filesDir/errorAnalytics/firebase.log: whether FirebaseOptions could be read from resources,
 * whether the user is still locked, and how many running processes share this process's name.
 * After logging, it tries to initialize Firebase again. Writes go through the synchronized
 * writeLog, so appends from different threads do not overlap.
 */
package com.cylalor.thirtydaylib.utils

import android.app.ActivityManager
import android.content.Context
import androidx.core.os.UserManagerCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 当外部应用使用thirtydaylib但是没进行任何初始化话的错误
 * 统计日志，以便后续解决问题
 * */
object FirebaseCrashLogger {
    private fun getCurrentProcessName(): String {
        var processName = ""
        try {
            val file = File("/proc/" + android.os.Process.myPid() + "/cmdline") //获取当前进程的cmdline
            val mBufferedReader = BufferedReader(FileReader(file))
            // The cmdline file ends in NUL bytes. Because NUL sorts below ' ', the trim removes
            // them and leaves the bare process name.
            processName = mBufferedReader.use { reader -> reader.readLine().trim { it <= ' ' } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If reading fails, an empty string is returned and matches no process name.
        return processName
    }

    private fun createLogFile(context: Context): File {
        return File(getErrorLogDir(context) + "/firebase.log").let {
            if (!it.exists()) {
                it.createNewFile()
            }
            it
        }
    }

    private fun getErrorLogDir(context: Context): String {
        val file = File(context.filesDir.absolutePath + "/errorAnalytics/").also {
            if (!it.exists()) {
                it.mkdirs()
                if (!it.isDirectory) {
                    it.mkdirs()
                }
            }
        }
        return file.absolutePath
    }

    /**
     * 若有可能 不能初始化 要记录下来，以便解决外部应用集成时的潜在问题
     * */
    @JvmStatic
    fun initFirebaseIfNeeded(context: Context) {
        try {
            // getInstance throws IllegalStateException only when the default app is missing, and
            // only that case leads to initialization and diagnostics.
            FirebaseApp.getInstance()
        } catch (e: IllegalStateException) {
            try {
                FirebaseApp.initializeApp(context)
            } catch (ignore: Throwable) {
            }
            // Diagnostics use file IO and process queries, so they run on a new thread and the
            // caller is not blocked.
            Thread {
                collectDiagnostics(context)
            }.start()
        }
    }

    private fun collectDiagnostics(context: Context) {
        try {
            val sb = StringBuffer()
            val options = FirebaseOptions.fromResource(context)
            if (options == null) {
                sb.append("Options is null")
            }
            val inDirectBoot = UserManagerCompat.isUserUnlocked(context)
            if (!inDirectBoot) {
                sb.append(",")
                sb.append("inDirectBoot")
            }
            val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>? = myManager.runningAppProcesses
            val progressName = getCurrentProcessName()
            // Two processes with the current name give "pidCount=2". A null process list gives 0.
            val pidCount: Int = runningAppProcesses?.count { it?.processName == progressName } ?: 0
            sb.append(",").append("pidCount=$pidCount")
            // When options are missing and the user is locked, the entry reads "Options is
            // null,inDirectBoot,pidCount=1". When both checks pass, it reads ",pidCount=1".
            writeLog(context, sb.toString())
        } catch (ignore: Throwable) {
        }
        try {
            // Initialization is tried again after logging, whatever happened in the logging step.
            FirebaseApp.initializeApp(context)
        } catch (ignore: Throwable) {
        }
    }

    /**
     * The lock is the FirebaseCrashLogger object, so concurrent calls append one at a time.
     */
    @Synchronized
    fun writeLog(context: Context, content: String) {
        val file = createLogFile(context)
        file.appendText(content)
    }
}
