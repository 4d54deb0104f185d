package app.download

/** An action archive that could not be unzipped; the cause is the original failure. */
class UnzipException(message: String, cause: Throwable? = null) : Exception(message, cause)
