/*
 * Spreads each tuple's three values into the three-argument action, which must return before the
 * next tuple is taken.
 */
package app.mvi

import kotlinx.coroutines.flow.FlowCollector

internal class TripleStateCollector<A, B, C>(
    private val action: suspend (a: A, b: B, c: C) -> Unit
) : FlowCollector<Tuple3<A, B, C>> {

    override suspend fun emit(value: Tuple3<A, B, C>) {
        action.invoke(value.first, value.second, value.third)
    }
}
