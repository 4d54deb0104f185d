/*
 * Reports the space the app can use on the data partition, in MiB, or 0 when StatFs fails. For
 * example, 1,572,864 bytes give 1.5.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.os.Environment
import android.os.StatFs

object StorageInfo {

    fun getFreeSpace(): Float {
        var result = 0f
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            result = stat.availableBytes / 1024f / 1024f
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        return result
    }
}
