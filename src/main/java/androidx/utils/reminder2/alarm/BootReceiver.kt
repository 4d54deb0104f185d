package androidx.utils.reminder2.alarm

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import reminder.alarm.AlarmUtil

/**
 *
 * Lớp BroadcastReceiver được sử dụng để nhận thông báo khi điện thoại khởi động lại.
 * Khi điện thoại khởi động lại, hệ thống sẽ gửi một Intent hành động ACTION_BOOT_COMPLETED
 * cho tất cả các ứng dụng đã đăng ký lắng nghe sự kiện này. Khi nhận được Intent này,
 * BootReceiver sẽ khôi phục lại báo thức đã đặt trước đó.
 *
 * Cần khai báo trong AndroidManifest
 *
 * <uses-permission android:name="android.permission.RECEIVE_BOOT_COMPLETED" />
 * <receiver android:name=".BootReceiver"
 *     android:exported="true"
 *     android:enabled="true">
 *     <intent-filter>
 *         <action android:name="android.intent.action.BOOT_COMPLETED" />
 *     </intent-filter>
 * </receiver>
 */
@SuppressLint("UnsafeProtectedBroadcastReceiver")
class BootReceiver : BroadcastReceiver() {

    /**
     * Dispatchers.Default keeps restoreAlarm off the main thread. SupervisorJob keeps one failed
     * launch from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action that reaches this receiver is ignored.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // Keeps the broadcast pending, and so the process alive, until the restore has run.
            val pendingResult = goAsync()
            scope.launch {
                try {
                    // Alarms are restored 5000 ms (5 s) after the boot broadcast arrives.
                    delay(5000)
                    AlarmUtil.restoreAlarm(context)
                } finally {
                    pendingResult.finish()
                }
            }.start()
        }
    }
}
