/*
 * Open IllegalArgumentException subtype for serialization errors, with or without a cause.
 */
package app.serialization

public open class SerialArgumentException : IllegalArgumentException {
    public constructor(message: String?) : super(message)
    public constructor(message: String?, cause: Throwable?) : super(message, cause)
}
