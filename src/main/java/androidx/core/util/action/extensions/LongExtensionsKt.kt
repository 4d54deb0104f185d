/*
 * Adds a sign test for Long that is true only below zero.
 */
package androidx.core.util.action.extensions

internal inline fun Long.isNegative() = this < 0
