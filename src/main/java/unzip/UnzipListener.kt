/*
 * Callbacks for UnzipTask: onStart first, then onComplete or onError.
 */
package unzip

interface UnzipListener {
    fun onStart()

    fun onComplete()

    fun onError(error: Exception?)
}
