/*
 * Builds a BaseActionPlayer from a Context through one factory method.
 */
package com.obrobex.customplan

import android.content.Context
import androidx.appcompat.widget.actionplayview.BaseActionPlayer

interface ActionPlayerFactory {
    fun createActionPlayer(context: Context): BaseActionPlayer
}
