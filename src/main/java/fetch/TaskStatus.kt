package fetch

import com.liulishuo.okdownload.StatusUtil
import java.io.File

object TaskStatus {
    /** True while a download of url into file is queued or running. */
    fun isPendingOrRunning(url: String, file: File): Boolean {
        val parent = file.parentFile ?: return false
        val status = StatusUtil.getStatus(url, parent.absolutePath, file.name)
        return status == StatusUtil.Status.PENDING || status == StatusUtil.Status.RUNNING
    }
}
