package extensions

/** The value rounded half-up to one decimal, as text: 72.45 gives "72.5". */
fun Double.roundToString(): String = round(1).toString()
