package app.mvi

data class Tuple1<A>(
    val first: A
) {

    /**
     * Log form says a, like Tuple2's, e.g. StateTuple1(a=1).
     */
    override fun toString(): String {
        return "StateTuple1(a=$first)"
    }
}
