package app.analytics;

/**
 * Receives the events passed to Analytics.logEvent
 */
public interface Sink {
	/**
	 * label arrives cut to 40 chars and value to 100; event is not cut.
	 */
	void track(String event, String label, String value);
}
