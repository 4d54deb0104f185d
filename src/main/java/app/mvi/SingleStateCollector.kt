/*
 * Unwraps the single value from each tuple and passes it to the action.
 */
package app.mvi

import kotlinx.coroutines.flow.FlowCollector

internal class SingleStateCollector<A>(private val action: suspend (item: A) -> Unit) :
    FlowCollector<Tuple1<A>> {

    override suspend fun emit(value: Tuple1<A>) {
        action.invoke(value.first)
    }
}
