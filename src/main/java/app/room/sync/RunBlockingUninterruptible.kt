/*
 * Runs a suspend block to completion on the calling thread, ignoring thread interrupts. The block
 * starts undispatched inside an outer runBlocking and stores its outcome in a CompletableDeferred.
 * An inner runBlocking on the same event loop then waits for that outcome, swallowing
 * InterruptedException and retrying.
 */
package app.room.sync

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

// 在当前线程阻塞执行 block，等待期间的线程中断会被忽略
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T> runBlockingUninterruptible(
    block: suspend CoroutineScope.() -> T,
): T {
    // 入口先清除当前线程的中断标记
    Thread.interrupted()
    return runBlocking {
        // This is the outer runBlocking's event loop, so both the block and the inner wait run on
        // this thread.
        val dispatcher = coroutineContext[ContinuationInterceptor]!!
        val deferred = CompletableDeferred<T>()
        // 以 UNDISPATCHED 方式立即在当前线程启动 block，结果（含异常）写入 deferred
        GlobalScope.launch(dispatcher, start = CoroutineStart.UNDISPATCHED) {
            // runCatching stores a failure too, so await or getCompleted rethrows it to the
            // caller.
            deferred.completeWith(runCatching { block() })
        }
        while (!deferred.isCompleted) {
            try {
                return@runBlocking runBlocking(dispatcher) { deferred.await() }
            } catch (e: InterruptedException) {
                // 被中断时忽略，继续等待结果
            }
        }
        // Returns the value, or rethrows the failure, when the block finished before the loop ran.
        deferred.getCompleted()
    }
}
