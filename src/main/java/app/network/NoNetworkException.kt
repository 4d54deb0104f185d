package app.network

/**
 * Reported to a sync listener when the device has no usable network.
 */
class NoNetworkException : Exception("no network available")
