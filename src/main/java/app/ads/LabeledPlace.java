/*
 * Ad content with a fixed label. copyWithLabel builds one from a video player by copying its text,
 * image, link, tracking, source and flag fields. Any other fields keep their defaults.
 */
package app.ads;

public class LabeledPlace extends AdContent {

	public final String label;

	public static LabeledPlace copyWithLabel(VideoPlayer source, String label) {
		LabeledPlace labeledPlace = new LabeledPlace(label);
		labeledPlace.statusText=source.statusText;
		labeledPlace.imageUrl=source.imageUrl;
		labeledPlace.trackingUrl=source.trackingUrl;
		labeledPlace.title=source.title;
		labeledPlace.clickUrl=source.clickUrl;
		labeledPlace.source=source.source;
		labeledPlace.hasEndCard=source.hasEndCard;
		labeledPlace.clickable=source.clickable;
		return labeledPlace;
	}

	public LabeledPlace(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
