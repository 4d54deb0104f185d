package errors

/**
 * A failed purchase or billing call. [code] tells the cause (1 no network, 2 product details not
 * loaded yet, 3 billing set-up failed, 4 the flow could not start, 5 the store refused it).
 */
open class PurchaseException(val code: Int, message: String?) : Exception(message)
