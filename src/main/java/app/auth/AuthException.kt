/*
 * Exception type for sign-in failures, optionally wrapping the underlying cause.
 */
package app.auth

class AuthException : Exception {
    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
