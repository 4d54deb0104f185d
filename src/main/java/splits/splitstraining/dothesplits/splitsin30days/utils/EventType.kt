/*
 * Lists four event kinds; the code here gives them no behaviour.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

enum class EventType {
    NORMAL_EVENT,

    FIRST_EVENT,

    FIRST_USER_EVENT,

    FIRST_INSTALL_FIRST_EVENT
}
