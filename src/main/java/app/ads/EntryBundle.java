/*
 * Pairs a list of entries with the AdSettings2 they came from; the list reference is stored as
 * given.
 */
package app.ads;

import java.util.List;

public final class EntryBundle {

  public final List entries;

  public final AdSettings2 source;

  public EntryBundle(List list, AdSettings2 settings) {
    this.entries = list;
    this.source = settings;
  }

  public static EntryBundle of(List list, AdSettings2 settings) {
    return new EntryBundle(list, settings);
  }
}
