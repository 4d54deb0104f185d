package base

import androidx.appcompat.widget.Toolbar
import app.ids.ViewIds

/**
 * Base for screens with an optional toolbar (a view with the toolbar id in the layout): it becomes
 * the action bar with a back button. Views are set up in three steps: setupToolbar, setupContent,
 * setupViews.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    /**
     * Null when the layout has no toolbar.
     */
    var toolbar: Toolbar? = null
        private set

    override fun initView() {
        super.initView()
        setupToolbar()
        setupContent()
        setupViews()
    }

    open fun setupToolbar() {
        toolbar = findViewById(ViewIds.toolbar)
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.setNavigationOnClickListener { onBackPressed() }
        }
    }

    open fun setupContent() {}

    open fun setupViews() {}
}
