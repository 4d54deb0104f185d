package app.mvi

import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream state to a tuple holding the three selected property values.
internal class TripleStateMapFlow<T, A, B, C>(
    private val flow: Flow<T>,
    private val property1: KProperty1<T, A>,
    private val property2: KProperty1<T, B>,
    private val property3: KProperty1<T, C>
) : Flow<Tuple3<A, B, C>> {

    /**
     * Each collect subscribes upstream anew, so the first triple comes from whatever state is
     * current then.
     */
    override suspend fun collect(collector: FlowCollector<Tuple3<A, B, C>>) = flow.collect(
        TripleStateMapCollector(collector, property1, property2, property3)
    )
}
