/*
 * Lets a host react when a music play binding is bound and unbound.
 */
package app.module

import android.content.Context
import databinding.MusicPlayBinding

interface BindingHandler {
    fun onBind(context: Context, binding: MusicPlayBinding)
    fun onUnbind(context: Context, binding: MusicPlayBinding)
}
