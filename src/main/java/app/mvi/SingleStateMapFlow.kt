package app.mvi

import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream state to a tuple holding the selected property value.
internal class SingleStateMapFlow<T, A>(
    private val flow: Flow<T>,
    private val property: KProperty1<T, A>
) : Flow<Tuple1<A>> {

    /**
     * Each collect starts a new upstream collection; nothing is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Tuple1<A>>) = flow.collect(
        SingleStateMapCollector(collector, property)
    )
}
