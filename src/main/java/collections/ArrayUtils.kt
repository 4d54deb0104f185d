package collections

/** Array lookups of the picker dialogs: indexOf answers -1 when the text is not listed. */
object ArrayUtils {
    fun <T> indexOf(array: Array<T>, value: T): Int = array.indexOf(value)
    fun <T> firstOrNull(array: Array<T>): T? = array.firstOrNull()
    fun <T> lastOrNull(array: Array<T>): T? = array.lastOrNull()
}
