/*
 * Empty internal singleton object, visible only within its module.
 */
package app.daylist

internal object DaySingleton
