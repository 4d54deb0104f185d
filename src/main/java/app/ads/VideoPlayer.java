/*
 * Ad content for a video player, holding a placement config, media host, listener, button label
 * and a list of ClonedAd items that addItem appends and getItems returns as a copy.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

import media.AdMediaInfo;

public class VideoPlayer extends AdContent {
    public final List items = new ArrayList<>();
    public LabeledPlace config2;
    public AdMediaInfo playerHost;
    /**
     * Default label, kept until setButtonText replaces it.
     */
    public String buttonText = "Try to play";
    public AdModelHolder listener;

    public VideoPlayer(AdConfig2 config) {
        super(config);
    }

    public static VideoPlayer create(AdConfig2 config) {
        return new VideoPlayer(config);
    }

    public void setConfig(LabeledPlace config) {
        this.config2 = config;
    }

    public void setListener(AdModelHolder listener) {
        this.listener = listener;
    }

    public void setPlayerHost(AdMediaInfo playerHost) {
        this.playerHost = playerHost;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public LabeledPlace getConfig2() {
        return this.config2;
    }

    public AdMediaInfo getPlayerHost() {
        return this.playerHost;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public List getItems() {
        // Shallow copy: adding to or reordering the result leaves this player's list unchanged,
        // but the item objects are shared.
        List items = new ArrayList<>();
        items.addAll(this.items);
        return items;
    }

    public AdModelHolder getListener() {
        return this.listener;
    }

    public void addItem(ClonedAd ad) {
        this.items.add(ad);
    }
}
