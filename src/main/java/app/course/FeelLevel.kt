/*
 * How a finished plan felt; PlanCompleteFeelStore persists its ordinal.
 */
package app.course

enum class FeelLevel {
  MORE,
  GOOD,
  RELAX
}
