/*
 * Checks two lists of ad stats against a weakly held view and sends the stats whose conditions are
 * met, as one batch, to StatusBarUtil.track. update reads availablePercent and a context from the
 * view and calls updateVisibility. ProgressStats are drained from the tail of staleItems. MrcStats
 * in activeItems keep a start value in currentValue across calls, with -1 meaning not started.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VisibilityTracker {

   public final JourneyResult activeItems;

   public final JourneyResult staleItems;

   public WeakReference<View> viewRef;

    public VisibilityTracker(JourneyResult staleItems, JourneyResult activeItems) {

        this.activeItems = activeItems;
        this.staleItems = staleItems;
    }

    public static VisibilityTracker create(AdSettings2 cachedData) {

            JourneyResult staleItems = cachedData.getProgressStats(2);
            JourneyResult activeItems = cachedData.getMrcStats(2);

        return new VisibilityTracker(staleItems, activeItems);
    }

    public void reset() {

        if (viewRef != null) {
            viewRef.clear();
        }

        activeItems.items.clear();
        staleItems.items.clear();
        viewRef = null;
    }

 public final void updateVisibility(double availablePercent, float visibilityPercent, float adVisibility, @Nullable Context context) {

            if (staleItems.items.isEmpty() && activeItems.items.isEmpty()) {
                return;
            }

            // Without a context nothing is tracked. Every active stat goes back to -1 and must
            // start again, and stale items are left untouched.
            if (context == null) {
                
                for (MrcStat adStat : (List<MrcStat>) activeItems.items) {
                    adStat.setCurrentValue(-1);
                }

                return;
            }

            JourneyResult adStatContainer = JourneyResult.of(new ArrayList<>(), staleItems.source);

        // Works back from the end and stops at the first stat for which FloatUtils.compare(value,
        // visibilityPercent) returns 1. Only that tail run is handled on each call, and earlier
        // items wait.
        while (!staleItems.items.isEmpty()) {
            int i = staleItems.items.size() - 1;
            ProgressStat adStat = (ProgressStat) staleItems.items.get(i);

            if (FloatUtils.compare(adStat.getValue(), visibilityPercent) == 1) {
                break;
            }

            staleItems.items.remove(i);

            int position = adStat.percent;

            boolean positionCondition = position <= availablePercent;
            boolean condition = adStat.requiresVisibility();

            // A removed stat is batched only when both tests agree. With percent 50 and
            // availablePercent 60, a stat that requires visibility is sent, and one that does not
            // is dropped silently.
            if ((positionCondition && condition) || (!positionCondition && !condition)) {
                adStatContainer.items.add(adStat);
            }
        }

        float visibilityDiff = adVisibility - visibilityPercent;

        for (Iterator<MrcStat> it = activeItems.items.iterator(); it.hasNext(); ) {

                    MrcStat adStat = it.next();

            int thresholdValue = adStat.percent;
            float adStatVisibility = adStat.getCurrentValue();
            boolean isPositionLessThanThreshold = availablePercent < thresholdValue;

            // The branches run in order. First comes the removal test. Then, a drop below percent
            // resets the stat to -1, and a not-started stat starts at visibilityPercent. Finally,
            // a started stat finishes when its difference no longer compares -1 with threshold.
            if (FloatUtils.compare(visibilityDiff, adStat.threshold) == -1
                && (isPositionLessThanThreshold || adStatVisibility < 0)) {

                // This branch batches only unmeasured stats, while the last branch batches only
                // measured ones.
                if (!adStat.measured) {
                    adStatContainer.items.add(adStat);
                }

                it.remove();
            } else if (isPositionLessThanThreshold) {
                adStat.setCurrentValue(-1);
            } else if (adStatVisibility < 0) {
                adStat.setCurrentValue(visibilityPercent);
            } else {

                if (FloatUtils.compare(adStatVisibility - visibilityPercent, adStat.threshold) == -1) {
                    continue;
                }

                if (adStat.measured) {
                    adStatContainer.items.add(adStat);
                }

                it.remove();
            }
        }

        StatusBarUtil.track(adStatContainer, 1, context);
    }

     public void update(float visibilityPercent, float adVisibility) {

            double availablePercent = 0;
            Context context = null;

            // If the view is gone or was never set, context stays null and updateVisibility resets
            // the active stats instead of tracking them.
            if (viewRef != null) {

                    View view = viewRef.get();
                    if (view != null) {
                        availablePercent = com.my.target.k_2.b(view);
                        context = view.getContext();
                    }
            }

        updateVisibility(availablePercent, visibilityPercent, adVisibility, context);
    }

    public void setView(@Nullable View view) {

            // Clearing keeps the old WeakReference, whose get then returns null. Otherwise a new
            // reference is made, which wraps null when no reference existed yet.
            if (view == null && viewRef != null) {

            viewRef.clear();
        } else {
            viewRef = new WeakReference<>(view);
        }
    }
}
