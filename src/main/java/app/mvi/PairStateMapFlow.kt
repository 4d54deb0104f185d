package app.mvi

import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream state to a tuple holding the two selected property values.
internal class PairStateMapFlow<T, A, B>(
    private val flow: Flow<T>,
    private val property1: KProperty1<T, A>,
    private val property2: KProperty1<T, B>
) : Flow<Tuple2<A, B>> {

    /**
     * Each collect subscribes upstream anew, so the first pair comes from whatever state is
     * current then.
     */
    override suspend fun collect(collector: FlowCollector<Tuple2<A, B>>) = flow.collect(
        PairStateMapCollector(collector, property1, property2)
    )
}
