/*
 * Pairs two values; toString labels them a and b.
 */
package app.mvi

data class Tuple2<A, B>(
    val first: A,
    val second: B
) {

    override fun toString(): String {
        return "StateTuple2(a=$first, b=$second)"
    }
}
