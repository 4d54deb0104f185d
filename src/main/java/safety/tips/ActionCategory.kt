/*
 * Kinds of exercise action that the safety-tip picker sorts action ids into.
 */
package safety.tips

enum class ActionCategory { PRESS, HIPS, BACK_LEG, FRONT_LEG, SPINE, LEG_SWING, NECK }
