package app.network

/**
 * Reported to an AuthListener when sign-in starts without a usable network.
 */
class NetworkUnavailableException : Exception("network unavailable")
