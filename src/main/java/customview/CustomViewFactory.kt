package customview

import android.view.View
import android.view.ViewGroup
import app.model.Hint

/**
 * A view shown in place of a FAQ answer's text. Classes named by a hint's target class implement
 * it and have a public constructor taking the Activity; null means "show the text instead".
 */
interface CustomViewFactory {
    fun createView(container: ViewGroup?, hint: Hint): View?
}
