/*
 * Bottom-sheet base that opens fully expanded and cannot be dragged away. It styles the system
 * bars when the first AppModule flag is set. Exceptions thrown by show are printed instead of
 * propagated.
 */
package app.media.music.dialog.base

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.module.AppModule
import app.music.panel.SystemBarStyler
import res.DialogThemes

open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context, DialogThemes.bottomSheetTheme) {

    override fun onStart() {
        super.onStart()
        // 设置初始状态
        behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = false
        }

        if (AppModule.self.getFlags().first) {
            SystemBarStyler.setupWindow(window)
        }
    }

    override fun show() {
        try {
            super.show()
        } catch(e: Exception) {
           e.printStackTrace()
        }
    }
}
