/*
 * Holds the parsed data of one ad section: a type and an optional name fixed at construction,
 * plain mutable properties behind getters and setters, a tree of child sections, and a list of
 * keyed banners. Nothing here validates or links values. Collections differ in ownership: children
 * and banners are created here and exposed live, while the urls list is copied on read.
 */
package app.ads;

import com.my.target.l_2;

import java.util.ArrayList;

public final class AdSection {
    public final ArrayList children = new ArrayList<>();
    public final ArrayList banners = new ArrayList<>();
    public final String type;
    public final String name;
    /**
     * Each section gets its own stats object, built once from IncludedRowBinding.DEFAULT when the
     * section is created.
     */
    public final AdSettings2 stats = AdSettings2.create(IncludedRowBinding.DEFAULT);
    /**
     * The float fields start at -1 and keep that value until a setter assigns another.
     */
    public float aspectRatio = -1.0F;
    public float duration = -1.0F;
    public ItemGroup content;
    public float scale = -1.0F;
    public ArrayList trackers;
    public ArrayList urls;
    public AdSection parent;
    public l_2 settings;
    /**
     * Boolean wrappers start null, which gives each flag a third, unset state besides true and
     * false.
     */
    public Boolean loaded;
    public Boolean muted;
    public Boolean looping;
    public Boolean autoPlay;
    public Boolean loaded2;
    public Boolean playable;
    public String placementId;
    public Boolean pausable;
    public Boolean completed;
    /**
     * The primitive flags and width default to false and 0, unlike the int fields below that start
     * at -1.
     */
    public boolean skippable;
    public int width;
    public Boolean expired;
    public boolean started;
    /**
     * These counters begin at -1 rather than 0 and keep that value until their setters run.
     */
    public int position = -1;
    public int priority = -1;
    public int retries = -1;
    public int loadCount = -1;
    public int lastPosition = -1;
    public String clickUrl;
    public Boolean clickable;
    public Boolean ready;
    public Boolean visible;

    public AdSection(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public static AdSection create(String type, String name) {
        return new AdSection(type, name);
    }

    /**
     * Builds a section with the given type and a null name.
     */
    public static AdSection createByType(String type) {
        return AdSection.create(type, null);
    }

    public void setPosition(int value) {
        this.position = value;
    }

    /**
     * Stores into loaded2, the same field getLoaded reads; the field named loaded is written by
     * setFullscreen and read by getFullscreen.
     */
    public void setLoaded(Boolean value) {
        this.loaded2 = value;
    }

    public void setClickUrl(String value) {
        this.clickUrl = value;
    }

    public void setUrls(ArrayList value) {
        this.urls = value;
    }

    public void setSkippable(boolean value) {
        this.skippable = value;
    }

    public Boolean getExpired() {
        return this.expired;
    }

    public void setMuted(Boolean value) {
        this.muted = value;
    }

    public void setPlacementId(String value) {
        this.placementId = value;
    }

    public float getScale() {
        return this.scale;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public void setPlayable(Boolean value) {
        this.playable = value;
    }

    public Boolean getLoaded() {
        return this.loaded2;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setPausable(Boolean value) {
        this.pausable = value;
    }

    public Boolean getMuted() {
        return this.muted;
    }

    public void setCompleted(Boolean value) {
        this.completed = value;
    }

    public Boolean getPlayable() {
        return this.playable;
    }

    public void setVisible(Boolean value) {
        this.visible = value;
    }

    public Boolean getPausable() {
        return this.pausable;
    }

    public void setClickable(Boolean value) {
        this.clickable = value;
    }

    public Boolean getCompleted() {
        return this.completed;
    }

    public void setAutoPlay(Boolean value) {
        this.autoPlay = value;
    }

    public Boolean getVisible() {
        return this.visible;
    }

    public void setReady(Boolean value) {
        this.ready = value;
    }

    public Boolean getClickable() {
        return this.clickable;
    }

    public void setFullscreen(Boolean value) {
        this.loaded = value;
    }

    public int getWidth() {
        return this.width;
    }

    public AdSettings2 getStats() {
        return this.stats;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getRetries() {
        return this.retries;
    }

    /**
     * Returns the live list, so any change the caller makes also changes this section.
     */
    public ArrayList getChildren() {
        return this.children;
    }

    public ArrayList getTrackers() {
        return this.trackers;
    }

    public boolean isStarted() {
        return this.started;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public Boolean getReady() {
        return this.ready;
    }

    public Boolean getAutoPlay() {
        return this.autoPlay;
    }

    public boolean isSkippable() {
        return this.skippable;
    }

    public int getLoadCount() {
        return this.loadCount;
    }

    public l_2 getSettings() {
        return this.settings;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Scans banners in insertion order and returns a new list of those whose key equals value,
     * which is empty when none match. value must be non-null because equals is called on it, and
     * every element of banners must be a KeyValue or the cast throws ClassCastException.
     */
    public ArrayList findBanners(String value) {
        ArrayList result = new ArrayList();
        for (Object item : this.banners) {
            KeyValue keyValue = (KeyValue)item;
            if(value.equals(keyValue.getKey())) {
                result.add(keyValue);
            }
        }
        return result;
    }

    /**
     * Hands out a copy so callers cannot alter the stored list through the result; a null list
     * stays null rather than becoming empty.
     */
    public ArrayList getUrls() {
        ArrayList current = this.urls;
        return current == null ? null : new ArrayList(current);
    }

    public ItemGroup getMarkup() {
        return this.content;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    public AdSection getParent() {
        return this.parent;
    }

    public void setRetries(int value) {
        this.retries = value;
    }

    public Boolean getFullscreen() {
        return this.loaded;
    }

    public void setSettings(l_2 settings) {
        this.settings = settings;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public void setLooping(Boolean value) {
        this.looping = value;
    }

    public float getDuration() {
        return this.duration;
    }

    /**
     * When no list is stored yet, the given list itself is kept, not copied, so later calls append
     * into the caller's list. When a list is stored, a null argument is ignored and new elements
     * go on the end. Example: stored [a], then addUrls([b, c]) leaves [a, b, c].
     */
    public void addUrls(ArrayList urls) {
        ArrayList current = this.urls;
        if(current == null) {
            this.urls = urls;
            return;
        }
        if(urls != null) {
            current.addAll(urls);
        }
    }

    public void setMarkup(ItemGroup markupObject) {
        this.content = markupObject;
    }

    /**
     * Only appends; the child's parent field is not set here.
     */
    public void addChild(AdSection child) {
        this.children.add(child);
    }

    public void addBanner(KeyValue banner) {
        this.banners.add(banner);
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setAspectRatio(float value) {
        this.aspectRatio = value;
    }

    public void setLoadCount(int value) {
        this.loadCount = value;
    }

    public void setExpired(Boolean value) {
        this.expired = value;
    }

    public void setTrackers(ArrayList value) {
        this.trackers = value;
    }

    public void setStarted(boolean value) {
        this.started = value;
    }

    public Boolean getLooping() {
        return this.looping;
    }

    public void setDuration(float value) {
        this.duration = value;
    }

}
