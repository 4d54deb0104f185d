/*
 * Told how a flow started by AppUpdateLauncher ended; isFlex is true for a flexible update.
 */
package update

interface UpdateResultListener {
    fun onInAppUpdateFailed()

    fun onUpdateCanceled(isFlex: Boolean)

    fun onUpdateSucceeded(isFlex: Boolean)
}
