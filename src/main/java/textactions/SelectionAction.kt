/*
 * Lists text-selection menu actions with fixed item ids and their label string resources.
 */
package textactions

import android.os.Build
import resources.TextResources

internal enum class SelectionAction(val itemId: Int) {
  Copy(0),
  Paste(1),
  Cut(2),
  SelectAll(3),
  Autofill(4);

  val itemCode: Int = itemId

  val stringResId: Int
    get() = when (this) {
      Copy -> android.R.string.copy
      Paste -> android.R.string.paste
      Cut -> android.R.string.cut
      SelectAll -> android.R.string.selectAll
      // Up to and including API level O, the label comes from TextResources rather than the
      // framework string.
      Autofill -> if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
        TextResources.autofill
      } else {
        android.R.string.autofill
      }
    }
}
