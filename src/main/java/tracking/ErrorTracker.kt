/*
 * Lets code in this package use tracker.ErrorTracker under the same name.
 */
package tracking

typealias ErrorTracker = tracker.ErrorTracker
