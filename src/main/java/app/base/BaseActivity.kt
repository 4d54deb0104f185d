/*
 * Provides a template for activities. onCreate sets the layout from getLayoutResId, then runs the
 * overridable hooks in a fixed order (initBeforeView, observeData, initToolbar, initViews3,
 * initData, initViews, onRestoreViews), so subclasses fill in only the steps they need. Every
 * lifecycle callback logs the concrete class name. The base context passes through
 * LocaleHelper.wrapContext before it is attached, and getDelegate wraps the AppCompat delegate
 * once and caches it.
 */
package app.base

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.BaseContextWrappingDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.language.LocaleHelper
import app.ids.R
import logging.Logger
import views.bindOptionalView

abstract class BaseActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {

    /**
     * Typed as nullable, and every use in this class goes through a safe call, so a layout without
     * R.id.toolbar is tolerated.
     */
    val toolbar: Toolbar? by bindOptionalView(R.id.toolbar)

    /**
     * Null until the first getDelegate call, which fills it.
     */
    private var wrappedDelegate: AppCompatDelegate? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    open fun initViews() {}

    open fun initViews3() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initToolbar() {}

    protected open fun initBeforeView() {}

    protected open fun observeData() {}

    open fun onRestoreViews(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("${javaClass.simpleName} onCreate")

        // The content view is set before any hook runs, so every hook can already look up views,
        // including the toolbar.
        setContentView(getLayoutResId())

        initBeforeView()
        observeData()
        initToolbar()
        initViews3()
        initData(savedInstanceState)
        initViews()
        // Runs last, after initViews, so restoring from savedInstanceState acts on views that are
        // already initialised.
        onRestoreViews(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        Logger.log("${javaClass.simpleName} onStart")
    }

    override fun onResume() {
        super.onResume()
        Logger.log("${javaClass.simpleName} onResume")
    }

    override fun onPause() {
        super.onPause()
        Logger.log("${javaClass.simpleName} onPause")
    }

    override fun onStop() {
        super.onStop()
        Logger.log("${javaClass.simpleName} onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("${javaClass.simpleName} onDestroy")
    }

    fun setToolbarTitle(title: String) {
        toolbar?.title = title
    }

    override fun attachBaseContext(newBase: Context) {
        // All later resource lookups go through the wrapped context, so the locale handling
        // applies to the whole activity.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    open fun enableBack(@DrawableRes resId: Int = R.drawable.ic_back) {
        // SRC_IN keeps the icon's shape but replaces its colour with R.color.icon_tint, and
        // auto-mirroring flips it in right-to-left layouts. If getDrawable returns null, the
        // navigation icon is cleared.
        val backIcon: Drawable? = ContextCompat.getDrawable(this, resId)?.apply {
            setColorFilter(ContextCompat.getColor(this@BaseActivity, R.color.icon_tint), PorterDuff.Mode.SRC_IN)
            isAutoMirrored = true
        }
        toolbar?.navigationIcon = backIcon
        toolbar?.setNavigationOnClickListener {
            // Subclasses such as WorkoutSupportActivity override onBackPressed, so the arrow
            // follows their back handling.
            onBackPressed()
        }
    }

    open fun onToolbarRightTextClick(view: View) {}

    // The wrapped delegate is created once and reused afterwards.
    override fun getDelegate(): AppCompatDelegate {
        return wrappedDelegate ?: BaseContextWrappingDelegate(super.getDelegate()).also { wrappedDelegate = it }
    }

    /**
     * Returns true for every item, which marks the click handled without doing anything;
     * subclasses override this to react.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean = true
}
