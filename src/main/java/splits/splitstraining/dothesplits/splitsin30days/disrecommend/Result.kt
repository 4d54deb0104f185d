/*
 * Models action outcomes as ActionEffect values; its only case carries an error message.
 */
package splits.splitstraining.dothesplits.splitsin30days.disrecommend

import app.mvi.ActionEffect

sealed class Result : ActionEffect {
    data class Error(val message: String) : Result()
}
