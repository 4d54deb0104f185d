/*
 * Holds a fixed list of timed cues and answers which cues are active at a given time and where the
 * next start or end boundary lies. The constructor flattens each cue into a (start, end) pair in
 * bounds and keeps a sorted copy of all boundaries. getCues scans bounds linearly, while the event
 * methods binary-search or index sortedBounds.
 */
package app.music.index;

import subtitle.CueTimeline;

import util.Asserts;
import util.SortedSearch;

import text.Cue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class RangeIndex implements CueTimeline {
  private final List<Analytics2> cues;
  private final long[] bounds; // (start, end) pairs, in cue order, of each cue.
  private final long[] sortedBounds; // Like bounds, but with values sorted.

  public RangeIndex(List<Analytics2> cues) {
    this.cues = Collections.unmodifiableList(new ArrayList<>(cues));

    // Build bounds array with (start, end) pairs for each cue.
    bounds = new long[cues.size() * 2];
    for (int i = 0; i < cues.size(); i++) {
      Analytics2 cue = cues.get(i);
      bounds[i * 2] = cue.startUs;
      bounds[i * 2 + 1] = cue.endUs;
    }

    // Create sorted copy.
    sortedBounds = Arrays.copyOf(bounds, bounds.length);
    Arrays.sort(sortedBounds);
  }

  /**
   * Upper-bound binary search: returns the first index whose value is greater than timeUs, or
   * values.length if there is none; e.g. {0, 5, 5, 10} with timeUs 5 gives 3.
   */
  private static int firstIndexAfter(long[] values, long timeUs) {
    int low = 0;
    int high = values.length;
    while (low < high) {
      int mid = (low + high) >>> 1;
      if (values[mid] <= timeUs) {
        low = mid + 1;
      } else {
        high = mid;
      }
    }
    return low;
  }

  private static int compareByStart(Analytics2 a, Analytics2 b) {
    return Long.compare(a.startUs, b.startUs);
  }

  @Override
  public int getNextEventIndex(long timeUs) {
    int index = firstIndexAfter(sortedBounds, timeUs);
    return index >= sortedBounds.length ? -1 : index;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    List<Cue> activeCues = new ArrayList<>();
    List<Analytics2> unsetLineCuesAtTime = new ArrayList<>();

    for (int i = 0; i < cues.size(); i++) {
      // The range is half-open, so a cue whose end equals timeUs is not active.
      if (bounds[i * 2] <= timeUs && timeUs < bounds[i * 2 + 1]) {
        Analytics2 cue = cues.get(i);
        if (cue.cue.line == -Float.MAX_VALUE) {
          unsetLineCuesAtTime.add(cue);
        } else {
          activeCues.add(cue.cue);
        }
      }
    }

    // Cues without a line get consecutive line numbers, in order of their start times.
    Collections.sort(unsetLineCuesAtTime, RangeIndex::compareByStart);
    for (int i = 0; i < unsetLineCuesAtTime.size(); i++) {
      Cue cue = unsetLineCuesAtTime.get(i).cue;
      // After sorting by start time, the earliest cue gets line -1, the next -2, and so on,
      // stacking them.
      activeCues.add(cue.buildUpon().setLine(-1 - i, 1).build());
    }

    return activeCues;
  }

  @Override
  public long getEventTime(int index) {
    Asserts.check(index >= 0);
    Asserts.check(index < sortedBounds.length);
    return sortedBounds[index];
  }

  @Override
  public int getEventTimeCount() {
    return sortedBounds.length;
  }
}
