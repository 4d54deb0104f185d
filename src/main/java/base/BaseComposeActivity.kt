package base

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.language.LocaleHelper

/**
 * Base for Compose screens: applies the chosen language, then calls initView (where the screen
 * sets its Compose content) and initObservers.
 */
abstract class BaseComposeActivity : ComponentActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
        initObservers()
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initObservers() {}

    fun setComposeContent(content: @Composable () -> Unit) {
        setContent(content = content)
    }
}
