/*
 * Reads a preference string, preferring the device-protected store from MyFileProvider and falling
 * back to the plain context's store; getDoubleValue parses that string and returns the default
 * when parsing throws.
 */
package app.stepcounter

import android.content.Context
import app.prefs.AdConfig
import com.zaldadex.pedometer.provider.MyFileProvider

object PrefDoubleReader {
	private fun copyPrefs(src: Context, dest: Context) {
		val kv = AdConfig.readAll(src)
		AdConfig.writeAll(dest, kv)
	}

	fun getDoubleValue(context: Context?, key: String, defValue: Number): Number {
		val value = getStringValue(context, key, defValue.toString())
		try {
			return value!!.toDouble()
		} catch (e: Throwable) {
			e.printStackTrace()
		}
		return defValue
	}

	fun getStringValue(context: Context?, key: String, def: String?): String? {
		if (context == null) return def
		val deviceProtectedContext = MyFileProvider.getDeviceProtectedContext(context)
		var value = AdConfig.getString(deviceProtectedContext, key, def)
		if (deviceProtectedContext === context) return value else try {
			val fallbackValue = AdConfig.getString(context, key, def)
			// When the two stores disagree, including when only one is null, whatever
			// AdConfig.readAll returns for the plain context is written into the device-protected
			// one so later reads agree, and the plain value is returned.
			if (fallbackValue != null && fallbackValue != value || fallbackValue == null && value != null) {
				copyPrefs(context, deviceProtectedContext)
				value = fallbackValue
			}
		} catch (skip: Exception) {
		}
		return value
	}
}
