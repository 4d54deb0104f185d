/*
 * Declares two callbacks for reacting to a guide being confirmed or cancelled.
 */
package permissionguide

interface GuideListener {
    fun onConfirm()

    fun onCancel()
}
