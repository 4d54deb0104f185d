/*
 * Reads all three properties from each upstream state, in order, and emits them as one tuple; each
 * getter runs once per state.
 */
package app.mvi

import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.FlowCollector

internal class TripleStateMapCollector<T, A, B, C>(
    private val collector: FlowCollector<Tuple3<A, B, C>>,
    private val property1: KProperty1<T, A>,
    private val property2: KProperty1<T, B>,
    private val property3: KProperty1<T, C>
) : FlowCollector<T> {

    override suspend fun emit(value: T) = collector.emit(
        Tuple3(property1.get(value), property2.get(value), property3.get(value))
    )
}
