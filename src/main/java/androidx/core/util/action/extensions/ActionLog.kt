package androidx.core.util.action.extensions

import android.util.Log
import androidx.core.content.AppConfig

fun debug(message:String) {
    // All three helpers use the "ActionManager" tag and write nothing unless AppConfig.isDebug() is true.
    if(AppConfig.isDebug()) {
        Log.d("ActionManager",message)
    }
}

fun error(message:String,e:Throwable? = null) {
    if(AppConfig.isDebug()) {
        Log.e("ActionManager",message,e)
    }
}

fun warn(message:String) {
    if(AppConfig.isDebug()) {
        Log.w("ActionManager",message)
    }
}
