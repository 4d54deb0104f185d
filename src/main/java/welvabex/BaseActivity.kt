/*
 * Base for activities that wrap their context with the stored locale before they attach. In
 * onCreate it then sets the subclass layout and calls initViews followed by setupViews.
 */
package welvabex

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tts.LocaleSettings
import app.tts.LocaleWrapper

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    /**
     * This runs before onCreate, so every resource resolved later uses the language from
     * LocaleSettings.
     */
    override fun attachBaseContext(newBase: Context) {
        val localeSettings = LocaleSettings.get(newBase)
        val localeInfo = localeSettings.language
        super.attachBaseContext(LocaleWrapper.wrap(newBase, localeInfo))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
        setupViews()
    }

    open fun initViews() {}
    open fun setupViews() {}

}
