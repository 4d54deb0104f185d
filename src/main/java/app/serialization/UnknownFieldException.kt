/*
 * Serialization error for a field index; for example, index 5 gives "An unknown field for index
 * 5".
 */
package app.serialization

public class UnknownFieldException(message: String?) : SerialArgumentException(message) {
    public constructor(index: Int) : this("An unknown field for index $index")
}
