package app.mapping

/** The downloaded action mapping differs from the bundled one while the check is on. */
class MappingMismatchException(message: String) : RuntimeException(message)
