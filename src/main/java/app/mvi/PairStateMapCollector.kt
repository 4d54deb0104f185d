/*
 * Reads both properties from each upstream state and forwards them as one tuple, so downstream
 * stages compare only the selected pair.
 */
package app.mvi

import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.FlowCollector

internal class PairStateMapCollector<T, A, B>(
    private val collector: FlowCollector<Tuple2<A, B>>,
    private val property1: KProperty1<T, A>,
    private val property2: KProperty1<T, B>
) : FlowCollector<T> {

    override suspend fun emit(value: T) = collector.emit(
        Tuple2(property1.get(value), property2.get(value))
    )
}
