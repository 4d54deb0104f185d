/*
 * Spins a view endlessly around its own center, pivoting at half its width and height, at linear
 * speed with infinite repeats. The default of 20000 ms gives one turn every 20 s, which is 18
 * degrees a second.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

object RotateAnimator {
    fun startRotation(view: View, duration: Long = 20000) {
        val rotateAnimation = RotateAnimation(
            0.0f, 360.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        /*
  RELATIVE_TO_SELF，表示按控件本身为基准
  RELATIVE_TO_PARENT，表示按控件父控件为基准
  ABSOLUTE，表示按坐标系原点为基准
*/
        val intRes: LinearInterpolator = LinearInterpolator()
        rotateAnimation.setInterpolator(intRes) // 用于控制旋转线性
        rotateAnimation.setDuration(duration) // 用于控制旋转时间，即时间越多旋转的就越慢
        rotateAnimation.setRepeatCount(Animation.INFINITE); //设置重复的次数（设为无限，不停的转啊转啊）

        // setAnimation only attaches the animation, so it begins when the view is next drawn.
        view.setAnimation(rotateAnimation)
    }
}
