/*
 * Callback contract for running or cancelling an action.
 */
package app.popup

interface ActionCallback {
    
    fun execute()
    
    
    fun cancel()
}
