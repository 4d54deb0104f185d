/*
 * Pairs result items with their source. The list is kept by reference, not copied.
 */
package app.ads;

import java.util.List;

public class JourneyResult {

	public static JourneyResult of(List items, ResultSource source) {
		return new JourneyResult(items, source);
	}

	public final List items;
	public final ResultSource source;

	public JourneyResult(List items, ResultSource source) {
		this.items = items;
		this.source = source;
	}

}
