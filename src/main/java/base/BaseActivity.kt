package base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ids.ViewIds
import app.language.LocaleHelper

/**
 * Base for the app's screens: applies the chosen language, sets the content layout, then calls
 * the init hooks in order: initData, initView, afterInit.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The layout set as content view; by default the one getLayoutId gives. 0 sets none.
     */
    open fun getContentLayoutId(): Int = getLayoutId()

    open fun getLayoutId(): Int = 0

    /**
     * Wrapped before super, so every resource lookup of this activity uses the chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getContentLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        initStatusBar()
        initTitle()
        initData(savedInstanceState)
        initView(savedInstanceState)
        afterInit(savedInstanceState)
    }

    /**
     * Runs first after the content view is set; by default calls initData().
     */
    open fun initData(savedInstanceState: Bundle?) {
        initData()
    }

    open fun initData() {}

    open fun initView() {}

    /**
     * Sets up the views; by default calls initView(). savedInstanceState is null on first launch.
     */
    open fun initView(savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * Runs right after the content view is set, before initTitle: window and system bar styling.
     */
    open fun initStatusBar() {}

    /**
     * Runs after initStatusBar: the screen's title and toolbar.
     */
    open fun initTitle() {}

    /**
     * Makes the layout's toolbar (a view with the toolbar id), if any, the action bar with a back
     * button.
     */
    open fun initToolbar() {
        val bar = findViewById<Toolbar>(ViewIds.toolbar) ?: return
        setSupportActionBar(bar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        bar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Shows the title on the action bar, or on the layout's toolbar when none is set as action bar.
     */
    open fun setToolbarTitle(title: String) {
        supportActionBar?.let { it.title = title } ?: findViewById<Toolbar>(ViewIds.toolbar)?.setTitle(title)
    }

    /**
     * Runs last, once data and views are set up.
     */
    open fun afterInit(savedInstanceState: Bundle?) {}
}
