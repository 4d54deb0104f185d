package update

interface UpdateInfoCallback {
    /**
     * Receives null when the check fails, is canceled or throws.
     */
    fun onUpdateInfoReceived(appUpdateInfo: n9.a_2?)
}
