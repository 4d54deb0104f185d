/*
 * A ConnectException whose cause is exposed through an overridden, nullable property.
 */
package app.error

import java.net.ConnectException

class ConnectionFailure(message: String, override val cause: Throwable?) : ConnectException(message)
