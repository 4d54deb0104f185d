package region

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object RegionUtils {

    /**
     * The user's country as an upper-case ISO 3166 code: the SIM's country, else the mobile
     * network's, else the country of the device locale ("" when none is known).
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = try {
            telephony?.simCountryIso?.takeIf { it.isNotBlank() }
                ?: telephony?.networkCountryIso?.takeIf { it.isNotBlank() }
        } catch (e: SecurityException) {
            null
        } ?: Locale.getDefault().country
        return code.uppercase(Locale.ROOT)
    }
}
