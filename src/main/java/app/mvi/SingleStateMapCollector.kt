/*
 * Reads the selected property from each upstream state and wraps it in a tuple for the downstream
 * collector.
 */
package app.mvi

import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.FlowCollector

internal class SingleStateMapCollector<T, A>(
    private val collector: FlowCollector<Tuple1<A>>,
    private val property: KProperty1<T, A>
) : FlowCollector<T> {

    override suspend fun emit(value: T) = collector.emit(
        Tuple1(property.get(value))
    )
}
