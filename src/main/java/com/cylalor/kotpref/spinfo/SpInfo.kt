/*
 * Holds one stored value with an update time, serializable and kept from code shrinking.
 */
package com.cylalor.kotpref.spinfo

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class SpInfo<T>(var value: T, var updateTime: Long = 0) : Serializable
