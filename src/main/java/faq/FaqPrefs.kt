/*
 * Stores two boolean flags in the "FaqPref" preference file, both false until set; FaqListAdapter
 * sets hasClickFaqContent on the first item click.
 */
package faq

import kotpref.BasePrefs

object FaqPrefs : BasePrefs() {

    override fun prefName(): String {
        return FAQ_PREF
    }

    private const val FAQ_PREF = "FaqPref"

    private const val FIRST_CLICK_FAQ = "first_click_faq"
    var firstClickFaq by boolPref(false, FIRST_CLICK_FAQ)

    private const val HAS_CLICK_FAQ_CONTENT = "has_click_faq_content"
    var hasClickFaqContent by boolPref(false, HAS_CLICK_FAQ_CONTENT)
}
