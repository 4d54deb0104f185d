/*
 * Builds a bottom sheet that shows the account's name with an icon after it, plus the avatar and
 * email, with controls to close it or sign out. The init block picks the left-to-right or
 * right-to-left layout and calls the overridden setContentView, which finds and fills the views
 * right away. Every lookup is null-safe, so a layout that lacks an id just skips that part.
 */
package splits.splitstraining.dothesplits.splitsin30days.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import account.AccountHelper
import app.auth.AuthSession
import app.auth.getUserEmail
import app.language.LocaleHelper
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import events.EventBus
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.CenteredImageSpan

class AccountDialog(context: Context) : BottomSheetDialog(context) {
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        val iv = findViewById<ImageView>(R.id.iv)
        val tvName = findViewById<TextView>(R.id.tv_name)
        val ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
        val tvEmail = findViewById<TextView>(R.id.tv_email)
        val btnLogout = findViewById<TextView>(R.id.tv_logout)
        val btnClose = findViewById<TextView>(R.id.tv_close)
        iv?.setOnClickListener { v: View? -> this.dismiss() }
        tvName?.text = buildLabelWithIcon(AccountHelper.getDisplayName())
        ivAvatar?.let { imageView ->
            Glide.with(getContext()).load(AccountHelper.getAvatar()).placeholder(R.drawable.wo_me).dontAnimate().circleCrop().into(imageView)
        }
        val email = getUserEmail()
        tvEmail?.let { textView ->
            if (email.isNullOrEmpty()) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = email
            }
        }
        btnLogout?.setOnClickListener { logout() }
        btnClose?.setOnClickListener { this.dismiss() }
    }

    private fun logout() {
        // The session is signed out first, then ACCOUNT_LOGOUT is posted for main-thread handlers,
        // and then the sheet closes.
        AuthSession.signOut(context)
        EventBus.instance.dispatch2MainThread("ACCOUNT_LOGOUT")
        dismiss()
    }

    init {
        if (LocaleHelper.isRtlLanguage(context)) {
            setContentView(R.layout.dialog_account_rtl)
        } else {
            setContentView(R.layout.dialog_account)
        }
        // Taps outside the sheet don't dismiss it; the iv image, the close button and logout do.
        this.setCanceledOnTouchOutside(false)
    }

    private fun buildLabelWithIcon(name: String): CharSequence {
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.vip_icon_size)
        // The !! means a missing ic_vip drawable throws, and the bounds make the icon a square
        // iconSize pixels on each side.
        val vipDrawable: Drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_vip, null)!!
        vipDrawable.apply {
            setBounds(0, 0, iconSize, iconSize)
        }

        // Two spaces are appended and the span covers only the last one. For Ann, the text is five
        // chars long, the icon sits on index 4, and a plain space separates it from the name.
        val spannable: Spannable = SpannableString(name + "  ")
        vipDrawable.let {
            try {
                spannable.setSpan(
                    CenteredImageSpan(it), spannable.length - 1, spannable.length,
                    1
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return spannable
    }

}
