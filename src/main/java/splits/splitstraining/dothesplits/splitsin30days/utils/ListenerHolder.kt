/*
 * A single process-wide mutable slot holding one OnCompleteListener2, null until assigned.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

object ListenerHolder {
    var listener: OnCompleteListener2? = null
}
