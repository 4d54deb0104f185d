/*
 * Spreads each tuple's first and second values into the two-argument action, suspending until it
 * returns.
 */
package app.mvi

import kotlinx.coroutines.flow.FlowCollector

internal class PairStateCollector<A, B>(
    private val action: suspend (a: A, b: B) -> Unit
) : FlowCollector<Tuple2<A, B>> {

    override suspend fun emit(value: Tuple2<A, B>) {
        action.invoke(value.first, value.second)
    }
}
