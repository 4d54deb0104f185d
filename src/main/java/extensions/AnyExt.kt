/*
 * Runs blocks on shared, lazily created IO and main coroutine scopes, and adds a list lookup that
 * falls back to the last element and a proxy handler that returns Unit.
 */
package extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.reflect.InvocationHandler

/**
 * The SupervisorJob keeps one failing block from cancelling the other launches in the same scope.
 */
private val ioScope by lazy { CoroutineScope(Dispatchers.IO + SupervisorJob()) }
private val mainScope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }

/**
 * A null element at i also falls through to last(), and an empty list throws.
 */
fun <T: Any?> List<T>.getOrLast(i: Int): T {
    return getOrNull(i) ?: last()
}

// Proxy handler whose every call returns Unit
val unitHandler = InvocationHandler { self, method, args -> Unit }

fun io(block: () -> Unit) { ioScope.launch { block() } }

fun ioSuspend(block: suspend CoroutineScope.() -> Unit) { ioScope.launch { block() } }

fun mainSuspend(block: suspend CoroutineScope.() -> Unit) { mainScope.launch { block() } }
