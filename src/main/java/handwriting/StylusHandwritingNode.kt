/*
 * A node that watches one pointer go down, and if it moves past a distance threshold within a time
 * limit, requests focus when unfocused, calls onHandwritingSlopExceeded and consumes that
 * pointer's later events. Events given to w1 and calls to n1 are forwarded to pointerNode, whose
 * handler runs handleStylusHandwriting for each gesture. C stores the focus flag in isFocused,
 * which handleStylusHandwriting reads to choose the event pass and decide whether to request
 * focus.
 */
package handwriting

import F0.e_2
import F0.p_2
import F0.q_2
import G0.f_2
import R.G_2
import R.H_2
import R.o_2
import S0.C_2
import S0.D_2
import S0.S_2
import S0.X_2
import S0.Z_2
import S0.c
import S0.r_2
import S0.t_2
import Y0.k_2
import Y0.m_2
import Y0.w0_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.util.fastFirstOrNull

/**
 * 处理手写笔手写 (Stylus Handwriting) 的节点类。
 * 此类负责识别手写笔的滑动手势，并触发回调。
 */
internal open class StylusHandwritingNode(
    onHandwritingSlopExceeded: () -> Unit
) : m_2(), w0_2, e_2, p_2 {

    // 手写笔滑动超过阈值时的回调
    var onHandwritingSlopExceeded: () -> Unit = onHandwritingSlopExceeded

    // 内部委托的 PointerInput 节点，用于接收底层触屏事件
    private val pointerNode: Z_2 = D2(
        X_2.a(
            PointerInputEventHandler { o_2.e(it) { handleStylusHandwriting() } }
        )
    )

    // 当前节点是否持有焦点
    private var isFocused = false

    // 监听焦点变化
    override fun C(focusState: q_2) {
        // isFocused decides both the pass used for the slop wait and whether focus is requested
        // once the slop is exceeded.
        isFocused = focusState.a()
    }

    // 由当前节点计算出的手写触控边界值
    override fun X0(): Long {
        return androidx.compose.foundation.text.handwriting.a_2.a().a(k_2.k(this@StylusHandwritingNode))
    }

    // 转交给内部的 PointerInput 节点处理
    override fun n1() {
        pointerNode.n1()
    }

    // 将触屏事件分发给内部的 PointerInput 节点
    override fun w1(pointerEvent: r_2, pass: t_2, bounds: Long) {
        pointerNode.w1(pointerEvent, pass, bounds)
    }

    /**
     * 手势识别逻辑。
     * 手写笔按下后滑动超过阈值时请求焦点并触发回调，随后持续消费该指针的事件。
     */
    private suspend fun c.handleStylusHandwriting() {
        val down = G_2.e(this, true, t_2.Initial)

        // 只处理两种指定指针类型的按下事件，其余直接忽略
        if (!S_2.g(down.n(), S_2.a.c()) && !S_2.g(down.n(), S_2.a.a())) {
            // For any other pointer type this returns before consuming anything, so the gesture is
            // left to other handlers.
            return
        }

        // 判断按下坐标是否落在控件尺寸范围内
        val position = down.h()
        val size = this.a()
        // position and size are packed Longs with x or width in the high 32 bits and y or height
        // in the low 32 bits; position halves are float bits and size halves are ints. For
        // example, with size (200 shl 32) or 50, a down at x = -3 or y = 50 is out of bounds.
        val startDownInBounds =
            Float.fromBits((position shr 32).toInt()) >= 0f &&
                    Float.fromBits((position shr 32).toInt()) < (size shr 32).toInt() &&
                    Float.fromBits((position and 0xffffffffL).toInt()) >= 0f &&
                    Float.fromBits((position and 0xffffffffL).toInt()) < (size and 0xffffffffL).toInt()

        // Only an unfocused node whose down landed outside its size waits in the Main pass; every
        // other case uses Initial.
        val pass =
            if (!isFocused && !startDownInBounds) t_2.Main else t_2.Initial
        val change = awaitSlopChange(down, pass)

        if (change != null) {
            // 如果当前没有焦点，请求获取焦点
            if (!isFocused) {
                androidx.compose.ui.focus.m_2.a(this@StylusHandwritingNode)
            }
            onHandwritingSlopExceeded()
            change.a() // 消费事件

            // 持续消耗该指针的后续事件，直到抬起
            @Suppress("ControlFlowWithEmptyBody")
            while (v0(t_2.Initial).findPressedChange(down)?.also { it.a() } != null) {
            }
        }
    }

    /**
     * 在限定时间内滑动距离超过阈值时返回该变化，否则返回 null。
     */
    private suspend fun c.awaitSlopChange(
        down: D_2,
        pass: t_2
    ): D_2? {
        while (true) {
            // Each iteration waits for one event in the pass chosen by the caller.
            val event = v0(pass)
            // When the pointer lifts or its change is consumed elsewhere, the wait ends with null.
            val change = event.findPressedChange(down) ?: return null
            // The attempt ends with null once the change's o() is at least viewConfiguration.c()
            // past the down's, or when H_2.b(event) is true; within that window only a distance
            // above viewConfiguration.d() returns the change.
            if (change.o() - down.o() < viewConfiguration.c() && !H_2.b(event)) {
                val offset = f_2.p(change.h(), down.h())
                if (f_2.k(offset) > viewConfiguration.d()) {
                    return change
                }
            } else {
                return null
            }
        }
    }

    /**
     * 查找与按下指针 id 相同、未被消费且仍处于按下状态的变化
     */
    private fun r_2.findPressedChange(down: D_2) = c().fastFirstOrNull {
        !it.p() && C_2.b(it.f(), down.f()) && it.i()
    }
}
