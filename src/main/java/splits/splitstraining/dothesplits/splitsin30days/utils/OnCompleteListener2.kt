/*
 * Callback interface with a single no-argument onComplete notification.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

interface OnCompleteListener2 {
    fun onComplete()
}
