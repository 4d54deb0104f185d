package app.auth

/**
 * The sign-in providers; the name is what SyncStatusStore keeps and getProviderType reads back.
 */
enum class LoginProvider {
    GOOGLE
}
