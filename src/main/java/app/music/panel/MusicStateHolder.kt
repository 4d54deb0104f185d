/*
 * Holds a primary and a secondary integer state in one shared object. Only the primary is
 * published through stateFlow, and the check methods compare the states against fixed values.
 */
package app.music.panel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 音乐状态管理类，维护状态标志并向外暴露状态流
 */
object MusicStateHolder {
    private var state: Int = 0
    private var secondaryState: Int = 0

    private val mutableState = MutableStateFlow(0)
    val stateFlow: StateFlow<Int> = mutableState

    // 单一状态检测
    fun isStateMinusOne() = state == -1
    /**
     * Compares the argument, not the stored state.
     */
    fun isStateZero(state: Int) = state == 0
    fun isStateFour() = state == 4
    fun isStateThreeFlag() = state == 3
    fun isSecondaryStateThree() = secondaryState == 3

    // 复合状态检测
    fun isStateActive() = state in listOf(1, 2, 4, 5, 3)
    /**
     * True for any value other than -1, 0 and 1, including values not listed elsewhere.
     */
    fun isTransitioning() = state != -1 && state != 0 && state != 1

    /**
     * 更新主状态并通知观察者
     */
    fun setState(state: Int) {
        this.state = state
        mutableState.value = state
    }

    /**
     * 更新次要状态标志
     */
    fun setSecondaryState(state: Int) {
        secondaryState = state
    }
}
