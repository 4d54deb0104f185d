/*
 * Exposes the "ConstraintTrkngWrkr" log tag built by WorkLogger.tagWithPrefix, plus extension
 * checks on c<androidx.work.c.a_2> that call its o method with a_2.a() or a_2.b().
 */
package work.constraints

import androidx.work.impl.utils.futures.c
import app.work.WorkLogger

private val TAG: String = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")

val tag: String
	get() = TAG

fun c<androidx.work.c.a_2>.isRunningWork(): Boolean {
	return this.hasRunningState()
}

fun c<androidx.work.c.a_2>.isEnqueuedWork(): Boolean {
	return this.hasEnqueuedState()
}

private fun c<androidx.work.c.a_2>.hasRunningState(): Boolean {
	return this.o(androidx.work.c.a_2.a())
}

private fun c<androidx.work.c.a_2>.hasEnqueuedState(): Boolean {
	return this.o(androidx.work.c.a_2.b())
}
