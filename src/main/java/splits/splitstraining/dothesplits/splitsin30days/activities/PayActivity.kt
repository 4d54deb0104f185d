/*
 * Sells the yearly and monthly subscriptions. The screen is opened with a "from" tag that is
 * reported in in_iap_show. It hosts ChooseSplitsFragment: its first choice buys the yearly product
 * and its second the monthly one. purchaseSubscription checks the network and then Play Services
 * before calling PurchaseHelper.purchase. On success, broadcastPurchaseSuccess resets the card
 * config, sends the IAB_SUCCESS local broadcast and finishes. When the screen is recreated from
 * saved state, billing is set up again and existing purchases go down the same success path.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.analytics.Events
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.mvi.BaseActivity
import adrequest.CardConfig
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.NetworkUtils
import com.cylalor.thirtydaylib.utils.PlayServicesHelper
import config.AppConfigHolder
import app.ui.binding.IconLayoutBinding
import dialog.DialogHelper
import extensions.addTopMargin
import extensions.clickWithDebounce
import extensions.statusBarHeight
import app.ids.ResourceIds
import app.ids.ViewIds
import kotlinx.coroutines.launch
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import ui.ChooseSplitsFragment

class PayActivity : BaseActivity() {

    override fun getScreenName(): String = "PayActivity"

    companion object Launcher {
        fun start(context: Activity, from: String?) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    private var closeButton: ImageView? = null
    /**
     * Stays "me" when the extra is missing or was stored as null, because start always puts the
     * key even for a null from.
     */
    private var fromSource: String = "me"

    override fun createContentView(): View {
        WindowInsetsHelper.setSystemBarStyle(this)
        return IconLayoutBinding.inflate(layoutInflater).root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null && intent.hasExtra("from")) {
            val source = intent.getStringExtra("from")
            fromSource = source ?: "me"
        }
        setupPurchaseFragment()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning from the FAQ screen reports another in_iap_show.
        AppEventSender.sendEvent("in_iap_show", fromSource)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The close event is sent after super.onBackPressed(), which starts finishing the screen.
        // The close view and closeActivity also come through here.
        AppEventSender.sendEvent("in_iap_close", "")
    }

    override fun initView() {
        closeButton = findViewById<View>(ViewIds.faqButton) as ImageView
    }

    override fun onPreInit(savedInstanceState: Bundle?) {
        super.onPreInit(savedInstanceState)
        // lifecycleScope cancels this coroutine when the activity is destroyed. A first launch,
        // where savedInstanceState is null, does nothing here.
        lifecycleScope.launch {
            // Recreated screen: reconnect billing and finish on an already owned purchase
            if (savedInstanceState != null) {
                val helper = PurchaseHelper
                helper.initBilling(this@PayActivity)
                helper.queryPurchases { productId ->
                    broadcastPurchaseSuccess(productId)
                }
            }
        }
    }

    override fun initData() {
        setupCloseButton()
        // Both lookups are null-safe, so a layout without closeView skips the margin and the
        // click. The margin pushes the view below the status bar.
        findViewById<View?>(ViewIds.closeView)?.addTopMargin(
            statusBarHeight()
        )
        findViewById<View?>(ViewIds.closeView)?.setOnClickListener {
            closeActivity()
        }
    }

    fun closeActivity() {
        onBackPressed()
    }

    override fun initListeners() {
        WindowInsetsHelper.applyInsetPadding(
            findViewById(ViewIds.contentRoot),
            false
        )
    }

    private fun setupCloseButton() {
        // Relies on initView having set closeButton first; if it is still null, the apply block
        // does nothing and the FAQ button gets no margin or click.
        closeButton?.apply {
            addTopMargin(this@PayActivity.statusBarHeight())
            clickWithDebounce {
                FaqHelper.openFaqActivity(this@PayActivity, tag = "iap")
            }
        }
    }

    private fun setupPurchaseFragment() {
        val fragment = ChooseSplitsFragment.newInstance(1)
        // The first choice maps to the yearly subscription and the second to the monthly one.
        fragment.setListener(object : ChooseSplitsFragment.SelectionListener {
            override fun onFirstChosen() {
                purchaseSubscription(true)
            }

            override fun onSecondChosen() {
                purchaseSubscription(false)
            }
        })
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment)
            .commit()
    }

    private fun broadcastPurchaseSuccess(productId: String?) {
        // The steps run in a fixed order: card config reset, broadcast, then finish. A failing
        // broadcast is caught and printed, so finish still runs.
        AppConfigHolder.getInstance().cardConfig = CardConfig()
        val manager = LocalBroadcastManager.getInstance(this)
        val intent = Intent("splits.splitstraining.dothesplits.splitsin30days.IAB_SUCCESS")
        try {
            manager.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    private fun showPurchaseError() {
        try {
            // Dialog failures are caught and printed rather than crashing the purchase flow; the
            // empty lambda means OK only dismisses.
            DialogHelper.showDialog(
                this,
                "",
                getString(ResourceIds.noNetworkMessage),
                getString(ResourceIds.actionOk)
            ) {}
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showNotAvailableDialog() {
        try {
            DialogHelper.showDialog(
                this,
                "",
                getString(ResourceIds.billingUnavailableMessage),
                getString(ResourceIds.actionOk)
            ) {}
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun purchaseSubscription(isYearly: Boolean) {
        // The click event is logged before any check, so it is counted even when no purchase
        // starts.
        if (isYearly) {
            Events.logYearSubClick(this)
        } else {
            Events.logMonthSubClick(this)
        }
        // The network is checked first and Play Services second, so an offline device sees the
        // no-network dialog even without Play Services.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showPurchaseError()
            return
        }
        val productId = if (isYearly) {
            "splits.splitstraining.dothesplits.splitsin30days.sub.year"
        } else {
            "splits.splitstraining.dothesplits.splitsin30days.sub.month"
        }
        if (PlayServicesHelper.getInstance().isPlayServicesAvailable(this)) {
            PurchaseHelper.purchase(this, productId) { purchaseSku ->
                broadcastPurchaseSuccess(purchaseSku)
            }
        } else {
            showNotAvailableDialog()
        }
    }
}
