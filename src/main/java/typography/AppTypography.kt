package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** Text weights used by the streak goal page. */
object AppTypography {
    val regular = TextStyle(fontWeight = FontWeight.Normal)
    val medium = TextStyle(fontWeight = FontWeight.Medium)
    val bold = TextStyle(fontWeight = FontWeight.Bold)
    val heavy = TextStyle(fontWeight = FontWeight.Black)
}
