/*
 * Groups three values; toString labels them a, b and c.
 */
package app.mvi

data class Tuple3<A, B, C>(
    val first: A,
    val second: B,
    val third: C
) {

    override fun toString(): String {
        return "StateTuple3(a=$first, b=$second, c=$third)"
    }
}
