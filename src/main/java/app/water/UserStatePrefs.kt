/*
 * Persists the last app version and install details in "user_state_pref". appVersion defaults to
 * -1, while the install fields default to 0.
 */
package app.water

import kotpref.BasePrefs

object UserStatePrefs : BasePrefs() {
    private const val PREF_NAME = "user_state_pref"

    override val prefName: String
        get() = PREF_NAME

    // 上次的APP VERSION
    var appVersion by intPref(-1, "app_version")

    var installTime by longPref(0, "install_time")

    var installVersion by intPref(0, "install_version")

}
