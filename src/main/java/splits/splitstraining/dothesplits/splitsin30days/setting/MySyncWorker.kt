/*
 * Supplies the file-sync worker with a merge step: remote user data and the worker's context go to
 * BackupMergeHelper, and its result is returned.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import androidx.core.backup.sync.FileSyncUserDataWorker
import splits.splitstraining.dothesplits.splitsin30days.datasync.BackupMergeHelper

class MySyncWorker : FileSyncUserDataWorker() {

    override fun mergeUserData(remoteData: String): String? {
        return BackupMergeHelper.mergeBackupJson(context, remoteData)
    }

}
