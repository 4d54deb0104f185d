package billing.error

import errors.PurchaseException

/**
 * A purchase error raised by the billing layer itself, with its cause code and message.
 */
class BillingError(code: Int, message: String?) : PurchaseException(code, message)
