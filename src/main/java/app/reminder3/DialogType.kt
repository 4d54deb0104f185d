/*
 * A closed set of three data-free marker objects that name dialog variants.
 */
package app.reminder3

sealed interface DialogType {

    object DefaultType : DialogType
    object AlternateType : DialogType

    object ExtraType : DialogType

}
