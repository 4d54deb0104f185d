/*
 * Runs the action on each item of every emitted list, in order; an empty list does nothing.
 */
package app.mvi

import kotlinx.coroutines.flow.FlowCollector

internal class ListEffectCollector<T>(private val action: (item: T) -> Unit) :
    FlowCollector<List<T>> {

    override suspend fun emit(value: List<T>) {
        value.forEach { action.invoke(it) }
    }
}
