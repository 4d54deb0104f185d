package reminder3

/** The answer to the notification permission request (request code 200). */
sealed class PermissionState {
    object Granted : PermissionState()
    object Denied : PermissionState()
    object PermanentlyDenied : PermissionState()
}
