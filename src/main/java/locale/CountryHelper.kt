package locale

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object CountryHelper {
    /**
     * Upper-case ISO country of the user: the SIM's country, then the network's, then the device
     * locale's; "" when none is known.
     */
    fun getCountry(context: Context?): String {
        try {
            val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val sim = tm?.simCountryIso
            if (!sim.isNullOrEmpty()) return sim.uppercase(Locale.ROOT)
            val network = tm?.networkCountryIso
            if (!network.isNullOrEmpty()) return network.uppercase(Locale.ROOT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Locale.getDefault().country.uppercase(Locale.ROOT)
    }
}
