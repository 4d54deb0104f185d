/*
 * Four outcome values, declared in the order None, Cancelled, Redirected, RedirectCancelled.
 */
package app.focus

enum class FocusRequestResult {
    None,

    Cancelled,

    Redirected,

    RedirectCancelled
}
