/*
 * Shows a welcome message containing the app name, and on a throttled tap opens either the guide
 * or the home screen, then finishes itself.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Intent
import androidx.activity.ComponentActivity
import base.BaseToolbarActivity
import click.setOnThrottledClick
import com.cylalor.thirtydaylib.utils.ABTestHelper
import databinding.ActivityWelcomeBinding
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import region.RegionUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import app.state.ProgressState
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView

class WelcomeActivity : BaseToolbarActivity() {

    private val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityWelcomeBinding.bind(findRootView(activity))
    }

    override fun setupContent() {
        super.setupContent()

        binding.valueView.text = getString(
            ResourceIds.welcomeText, getString(
                ResourceIds.appName
            )
        )

        // The throttled click keeps fast repeated taps from starting the next screen more than
        // once.
        binding.titleView.setOnThrottledClick {
            openNextScreen()
        }
    }

    override fun setupViews() {
        super.setupViews()
        WindowInsetsHelper.applyInsetPadding(binding.root)
    }

    override fun getLayoutId(): Int {
        WindowInsetsHelper.setSystemBarStyle(this)
        return ResourceIdsUpper.welcomeLayout
    }

    /**
     * The long guide is offered only in these eight regions, and only when the A/B flag is also
     * on.
     */
    private val countryCodes = listOf(
        "US", "BR", "JP", "GB", "AU", "SG", "FR", "DE"
    )

    private fun openNextScreen() {
        AppEventSender.sendEvent("welcome_click", "")
        // Both conditions must hold. For example, with the flag on, "JP" leads to GuideActivity,
        // while "CA", or any region with the flag off, leads to HomeActivity.
        val targetClass = if (
            ABTestHelper.isLongGuideEnabled(this)
            && countryCodes.contains(RegionUtils.getCountryCode(this))
        ) {
            GuideActivity::class.java
        } else {
            // Progress state is marked as restored with the tag "old" only on the home path, and
            // this is done before the home screen is started.
            ProgressState.setRestored(true)
            ProgressState.setCurrentTag("old")
            HomeActivity::class.java
        }

        val intent = Intent(this@WelcomeActivity, targetClass)
        startActivity(intent)
        // Finishing removes the welcome screen, so Back from the next screen does not return here.
        finish()
    }
}
