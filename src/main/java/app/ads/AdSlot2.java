/*
 * Holds one slot's settings: id, name, title, cache lifetime, timeout, refresh flag, enabled flag,
 * sort order and interval, plus a timeline and a map of placements. The interval is mirrored into
 * the attached LogEntry's level. setLogger copies the current interval onto the new logger, and
 * setInterval copies the new value onto the logger already held.
 */
package app.ads;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ads.core.Timeline;
import app.ads.placement.Placement;

public final class AdSlot2 {

  public final Timeline timeline = new Timeline();

  /**
   * Collections.synchronizedMap serializes single get and put calls on this map. Iterating the
   * values view returned by getPlacements still needs the caller to hold the map's lock.
   */
  public final Map placements =
      Collections.synchronizedMap(new HashMap<String, Placement>());

  public int slotId;

  public volatile String slotName;

  public String title;

  /**
   * 24 hours in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
   */
  public long cacheTtlMillis = 86400000L;

  public boolean enabled = true;

  public int sortOrder;

  public boolean autoRefresh = true;

  /**
   * Six minutes.
   */
  public int timeoutSeconds = 360;

  public int interval = 0;

  public LogEntry logger = LogEntry.EMPTY;

  public AdSlot2(int i, String str) {
    this.slotId = i;
    this.slotName = str;
  }

  public static AdSlot2 create(int i, String str) {
    return new AdSlot2(i, str);
  }

  public LogEntry getLogger() {
    return this.logger;
  }


  /**
   * The lookup lowercases the name, so placements must be put under lowercase keys to be found. A
   * null name throws NullPointerException.
   */
  public Placement getPlacement(String str) {
    return (Placement) this.placements.get(str.toLowerCase());
  }

  public void setLogger(LogEntry logEntry) {
    this.logger = logEntry;
    logEntry.setLevel(this.interval);
  }

  public void setEnabled(boolean z) {
    this.enabled = z;
  }


  public Collection getPlacements() {
    return this.placements.values();
  }

  public void setInterval(int i) {
    this.interval = i;
    this.logger.setLevel(this.interval);
  }

  public void setTitle(String str) {
    this.title = str;
  }

  public void setAutoRefresh(boolean z) {
    this.autoRefresh = z;
  }

  public int getSortOrder() {
    return this.sortOrder;
  }


  public void setSlotId(int i) {
    this.slotId = i;
  }

  public void setSlotName(String str) {
    this.slotName = str;
  }


  public String getTitle() {
    return this.title;
  }


  public int getInterval() {
    return this.interval;
  }


  public Timeline getTimeline() {
    return this.timeline;
  }


  public String getSlotName() {
    return this.slotName;
  }


  public int getSlotId() {
    return this.slotId;
  }

  public int getTimeoutSeconds() {
    return this.timeoutSeconds;
  }



  public boolean isEnabled() {
    return this.enabled;
  }

  public boolean isAutoRefresh() {
    return this.autoRefresh;
  }
}
