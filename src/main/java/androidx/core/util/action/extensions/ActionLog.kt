package androidx.core.util.action.extensions

import android.util.Log
import androidx.core.content.g_2

fun debug(message:String) {
    // All three helpers use the "ActionManager" tag and write nothing unless g_2.k() is true.
    if(g_2.k()) {
        Log.d("ActionManager",message)
    }
}

fun error(message:String,e:Throwable? = null) {
    if(g_2.k()) {
        Log.e("ActionManager",message,e)
    }
}

fun warn(message:String) {
    if(g_2.k()) {
        Log.w("ActionManager",message)
    }
}
