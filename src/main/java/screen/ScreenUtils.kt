/*
 * Answers orientation and tablet questions for a context or a fragment.
 */
package screen

import android.content.Context
import android.content.res.Configuration
import androidx.fragment.app.Fragment
import com.cylalor.thirtydaylib.utils.DeviceUtils

object ScreenUtils {

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * requireContext throws while the fragment is not attached.
     */
    fun isLandscape(fragment: Fragment): Boolean = isLandscape(fragment.requireContext())

    /**
     * Tablet detection is left entirely to DeviceUtils.
     */
    fun isTablet(context: Context): Boolean = DeviceUtils.isTablet(context)
}
