/*
 * A screen telling the user that Facebook data sync is not supported. It shows a styled message,
 * region-specific artwork, a close button and a restore link. Each button logs a custom event
 * tagged with the current sync status. The close button finishes the screen. The restore link
 * opens a web page through WebLauncher, and onResume then finishes the activity once WebLauncher
 * reports a launched page, so coming back from the browser does not show this screen again.
 */
package androidx.core.lg.view

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.analytics.Events
import app.auth.LoginLog
import auth.R
import app.auth.SyncStatusStore
import databinding.FacebookFindDataBinding
import app.language.LocaleHelper
import textstyle.style
import app.ui.ViewUtils
import extensions.clickWithDebounce
import extensions.setLightStatusBar
import web.WebLauncher

class FacebookFindDataActivity : AppCompatActivity() {

    private val binding by lazy { FacebookFindDataBinding.inflate(layoutInflater) }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context makes getString and the other resource lookups here use the
        // locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (WebLauncher.isChinaRegion()) {
            setLightStatusBar(false)
        } else {
            setLightStatusBar()
        }
        Events.logCustomEvent(this, "fb_nosupport_show", SyncStatusStore.getStatus().status.toString())

        ViewUtils.addStatusBarPadding(binding.statusBar)

        setContentView(binding.root)
        val message = binding.tvMessage

        // SpannableString for the sync-not-supported message
        val noTrainingDataText = getString(R.string.fb_sync_not_support)
        // The second part of the message starts after the first newline; with no newline the index
        // is -1, so the size span starts at 0 and covers the whole text.
        val newlineIndex = noTrainingDataText.indexOf("\n")
        // find <b>
        val boldStartIndex = noTrainingDataText.indexOf("<b>")

        val noTrainingDataSpannable = SpannableString(noTrainingDataText.replace("<b>", "").replace("</b>", ""))
        // SPAN_EXCLUSIVE_INCLUSIVE ends both spans at the text's end and would extend them over
        // text appended there.
        noTrainingDataSpannable.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.fb_tip_text_size)),
            newlineIndex + 1,
            noTrainingDataSpannable.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The highlight colour runs from the opening tag to the end of the text, not to the
        // closing tag, so everything after "<b>" is coloured.
        noTrainingDataSpannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.fb_highlight)),
            boldStartIndex,
            noTrainingDataSpannable.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // Set the spannable text to message
        message.text = noTrainingDataSpannable

        // set text background and padding
        val tvSafeTip = binding.tvSafeTip
        tvSafeTip.style( R.drawable.fb_tip_background, R.dimen.fb_tip_padding)
        if (WebLauncher.isChinaRegion()) {
            binding.ivIllustration.setImageResource(R.drawable.fb_tip_image_cn)
            binding.ivCloseButton.setImageResource(R.drawable.fb_button_cn)
        } else {
            binding.ivIllustration.setImageResource(R.drawable.fb_tip_image)
            binding.ivCloseButton.setImageResource(R.drawable.fb_button)
        }
        // The close event is logged before finish() so that it is recorded while the activity is
        // still active.
        binding.ivCloseButton.clickWithDebounce {
            Events.logCustomEvent(this, "fb_restore_close", SyncStatusStore.getStatus().status.toString())
            finish()
        }

        binding.tvRestore.clickWithDebounce {
            Events.logCustomEvent(this, "fb_restore_click", SyncStatusStore.getStatus().status.toString())
            // The app's display name is the only argument handed to WebLauncher.openWeb.
            WebLauncher.openWeb(this, getString(R.string.app_name))
        }

    }
    
    override fun onResume() {
        super.onResume()
        // Check if we have launched web page, close this page if so
        if (WebLauncher.hasLaunchedWeb()) {
            LoginLog.logInfo("has launched web, finish")
            finish()
        }
    }

}
