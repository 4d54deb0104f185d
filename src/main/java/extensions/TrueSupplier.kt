/*
 * A reusable function object that always returns true.
 */
package extensions

class TrueSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
