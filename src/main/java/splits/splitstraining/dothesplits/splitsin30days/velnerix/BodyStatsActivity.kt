/*
 * Shows body stats in a ViewPager2 with one page and one tab per BodyPart entry, opening on the
 * page given by the launch extra. A fragment starts it through the Launcher companion and gets a
 * result with request code 202. setupContent attaches the pager adapter before the tabs are wired.
 * Tab titles come from each entry's getTypeTitle. A "body_tab_show" event with the entry's
 * getTypeKey is sent from the TabStyler callback and again on every resume.
 */
package splits.splitstraining.dothesplits.splitsin30days.velnerix

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ids.R
import base.BaseToolbarActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import velnerix.BodyPart
import velnerix.getTypeKey
import velnerix.getTypeTitle
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cylalor.thirtydaylib.utils.DeviceUtils
import extensions.dp2sp
import java.util.Locale
import util.DimensionUtils
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityBodyStatsBinding
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import app.reminder3.TabStyler

class BodyStatsActivity : BaseToolbarActivity() {

    companion object Launcher {
        fun start(fragment: Fragment, bodyType: Int) {
            // Nothing is launched when the fragment is neither added nor attached, since its
            // activity is the Intent's context.
            if (fragment.isAdded || fragment.activity != null) {
                val intent = Intent(fragment.activity, BodyStatsActivity::class.java)
                intent.putExtra("extra_body_type", bodyType)
                // The result comes back to this fragment's onActivityResult under request code
                // 202.
                fragment.startActivityForResult(intent, 202)
            }
        }
    }

    private val binding by viewBinding(ActivityBodyStatsBinding::bind)
    /**
     * Used as both the page and the tab index, so the extra must be a position in
     * BodyPart.entries. It falls back to 0, the first page.
     */
    val bodyType: Int by lazy { intent.getIntExtra("extra_body_type", 0) }

    /**
     * Besides returning the layout, each call also applies the system bar style.
     */
    override fun getLayoutId(): Int {
        WindowInsetsHelper.setSystemBarStyle(this)
        return R.layout.activity_body_stats
    }

    /**
     * The pager must get its adapter before setupTabs, because TabLayoutMediator.attach throws on
     * a ViewPager2 with no adapter.
     */
    override fun setupContent() {
        super.setupContent()
        setupViewPager()
        setupTabs()
    }

    private fun setupViewPager() {
        val viewPager = binding.viewPager
        viewPager.adapter = BodyStatsPagerAdapter(this)
        // Passing false jumps straight to the page without animating through the pages before it.
        viewPager.setCurrentItem(bodyType, false)
    }

    private fun setupTabs() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, pos ->
            val tabText = BodyPart.entries.toTypedArray()[pos].getTypeTitle(this)
            tab.text = tabText
        }.attach()
        // TabStyler is reached through its type name, so this size stays set after this screen
        // too.
        TabStyler.textSize = dp2sp(18f)
        TabStyler.setupTabs(
            this,
            binding.tabLayout,
            bodyType
        ) { tab ->
            try {
                // An out-of-range index throws here and is caught below, so no event is sent and
                // nothing crashes.
                val bodyPart = BodyPart.entries.toTypedArray()[tab]
                AppEventSender.sendEvent("body_tab_show", bodyPart.getTypeKey())
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
            }
        }
        // Narrow screens and tablets let the tab layout choose its own mode
        if (DimensionUtils.getScreenWidth(this) <= 720 || DeviceUtils.isTablet(this)) {
            // MODE_AUTO lets the layout pick fixed or scrollable tabs depending on whether the
            // tabs fit.
            binding.tabLayout.tabMode = TabLayout.MODE_AUTO
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        WindowInsetsHelper.applyInsetPadding(binding.root)
        // With Locale.ROOT the uppercasing does not follow device locale rules such as the Turkish
        // dotted i.
        val title = getString(R.string.body_stats_title).uppercase(Locale.ROOT)
        setToolbarTitle(title)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Each return to the screen logs the page currently in view again.
            val bodyPart = BodyPart.entries.toTypedArray()[binding.viewPager.currentItem]
            AppEventSender.sendEvent("body_tab_show", bodyPart.getTypeKey())
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }

    /**
     * FragmentStateAdapter can destroy off-screen pages and call createFragment again, so each
     * page is rebuilt from its position alone.
     */
    class BodyStatsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = BodyPart.entries.size
        override fun createFragment(position: Int): Fragment {
            val bodyPart = BodyPart.entries.toTypedArray()[position]
            return BodyStatsFragment.newInstance(bodyPart)
        }
    }
}
