/*
 * Gives a fixed display label for each category. The when has no else branch, so a new
 * ActionCategory value will not compile until it gets a label here.
 */
package safety.tips

fun ActionCategory.labelOf(): String = when (this) {
    ActionCategory.PRESS -> "深压/下压类"
    ActionCategory.HIPS -> "髋/开胯类"
    ActionCategory.BACK_LEG -> "腿后侧拉"
    ActionCategory.FRONT_LEG -> "腿前侧"
    ActionCategory.SPINE -> "背/脊柱类"
    ActionCategory.LEG_SWING -> "大腿两侧-摆腿"
    ActionCategory.NECK -> "脖子"
}
