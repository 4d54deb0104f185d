package base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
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
        initData(savedInstanceState)
        initView()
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
     * Runs last, once data and views are set up.
     */
    open fun afterInit(savedInstanceState: Bundle?) {}
}
