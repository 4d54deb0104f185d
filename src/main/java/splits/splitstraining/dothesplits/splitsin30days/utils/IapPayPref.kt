/*
 * Stores one flag in "iap_pay_success_event", using KotStoreModel rather than BasePrefs.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import kotpref.KotStoreModel

object IapPayPref : KotStoreModel() {

    override val prefName: String = "iap_pay_success_event"

    var hasTryPayIap by booleanPref(key = "has_try_pay_iap", default = false)
}
