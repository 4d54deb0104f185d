/*
 * Lifecycle-bound helpers: list-valued shared flows carry effects delivered item by item, and
 * observeState maps a StateFlow to one to three properties, drops repeats with
 * distinctUntilChanged and spreads each new tuple into the action.
 */
package app.mvi

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * With no replay or buffer, an emit with no subscriber is dropped; otherwise it suspends until
 * every subscriber takes the list.
 */
fun <T> newListFlow() = MutableSharedFlow<List<T>>()

fun <T> SharedFlow<List<T>>.observeEffect(lifecycleOwner: LifecycleOwner, action: (item: T) -> Unit) {
    // launchWhenStarted pauses rather than cancels below STARTED, so the subscription stays and
    // emitters suspend until the owner starts again.
    lifecycleOwner.lifecycleScope.launchWhenStarted {
        collect(ListEffectCollector(action))
    }
}

fun <T, A> StateFlow<T>.observeState(
    lifecycleOwner: LifecycleOwner,
    prop1: KProperty1<T, A>,
    action: suspend (item: A) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled below STARTED and restarted on STARTED; the StateFlow then
        // replays its current value, so the action runs again even if unchanged.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SingleStateMapFlow(this@observeState, prop1)
                .distinctUntilChanged()
                .collect(SingleStateCollector(action))
        }
    }
}

fun <T, A, B> StateFlow<T>.observeState(
    lifecycleOwner: LifecycleOwner,
    prop1: KProperty1<T, A>,
    prop2: KProperty1<T, B>,
    action: suspend (a: A, b: B) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PairStateMapFlow(this@observeState, prop1, prop2)
                .distinctUntilChanged()
                .collect(PairStateCollector(action))
        }
    }
}

fun <T, A, B, C> StateFlow<T>.observeState(
    lifecycleOwner: LifecycleOwner,
    prop1: KProperty1<T, A>,
    prop2: KProperty1<T, B>,
    prop3: KProperty1<T, C>,
    action: suspend (a: A, b: B, c: C) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TripleStateMapFlow(this@observeState, prop1, prop2, prop3)
                .distinctUntilChanged()
                .collect(TripleStateCollector(action))
        }
    }
}

/**
 * emitList(a, b) emits the single list [a, b], so observers see both items from one emission.
 */
suspend fun <T> MutableSharedFlow<List<T>>.emitList(vararg items: T) = emit(items.toList())
