/*
 * An ad snapshot that holds an ordered list of media points, a list of extras, and optional start
 * and end media. fromJourney always copies the row's id. It adds one point and copies the position
 * and metadata only when the row has a URL.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

import media.AdMediaInfo;

public class Itinerary extends AdSnapshot {

	public static Itinerary create() {
		return new Itinerary();
	}

	public final List points = new ArrayList();
	public final List extras = new ArrayList();

	public AdMediaInfo start;
	public AdMediaInfo end;

	public Itinerary() { }

	public static Itinerary fromJourney(IncludedRowBinding journey) {
		Itinerary i = Itinerary.create();
		i.setId(journey.getId());
		String url = journey.getUrl();
		if (url != null) {
			i.addPoint(AdMediaInfo.create(url , journey.getWidth(), journey.getHeight()));
			i.getPosition().copyFrom(journey.getPosition(), 0f);
			i.metadata = journey.metadata;
		}
		return i;
	}

	public List getExtras() {
		return new ArrayList(extras);
	}

	public AdMediaInfo getEnd() {
		return end;
	}

	public AdMediaInfo getStart() {
		return start;
	}

	/**
	 * Returns a copy, so changes by the caller do not reach this itinerary. Use addPoint to add
	 * points.
	 */
	public List getPoints() {
		return new ArrayList(points);
	}

	public void addExtra(AdMediaInfo ami) {
		this.extras.add(ami);
	}

	public void addPoint(AdMediaInfo ami) {
		this.points.add(ami);
	}

	public void setEnd(AdMediaInfo end) {
		this.end = end;
	}

	public void setStart(AdMediaInfo start) {
		this.start = start;
	}

}
