/*
 * Mutable description of one ad slot request. It has a fixed source, slot id and placement, a
 * string parameter map, a status text, the loaded Attachable, a timeout, a priority and an
 * AdSettings2 built from AdConfig2.DEFAULT. AdSectionProcessor reads the loaded ad through getAd
 * and filters slots with isMyTarget.
 */
package app.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class AdSlot {

    @NonNull
    public final HashMap<String, String> params = new HashMap<>();

    public final String source;

    public final String slotId;

    public final String placement;

    public String statusText;

    public Attachable ad;

    @NonNull
    public final AdSettings2 cache;

    public int timeoutMs;

    public float priority;

    public AdSlot(@NonNull String source, @NonNull String slotId, @NonNull String placement) {

        // These are the defaults until a setter runs: 10000 for the timeout and 0 for the
        // priority.
        this.timeoutMs = 10000;
        this.priority = 0f;
        this.source = source;
        this.slotId = slotId;
        cache = AdSettings2.create(AdConfig2.DEFAULT);
        this.placement = placement;
    }

         public static AdSlot create(String source, String slotId, String placement) {

                    return new AdSlot(source, slotId, placement);
            }

    @NonNull
    public String getPlacement() {

        return placement;
    }

    public void setPriority(float priority) {

        this.priority = priority;
    }

        public void setTimeoutMs(int timeoutMs) {

        this.timeoutMs = timeoutMs;
    }

    public void setStatusText(String statusText) {

        this.statusText = statusText;
    }

                public void putParam(String key, String value) {

        // TextUtils.isEmpty is true for both null and empty keys, so such keys are ignored. A null
        // value removes the key instead of storing null.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (value == null) {

            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

         public void setAd(Attachable ad) {

        this.ad = ad;
    }

    @NonNull
    public String getSource() {

        return source;
    }

    @NonNull
    public Map<String, String> getParams() {

        // Returns a fresh copy, so changes made to the result do not reach params.
        return new HashMap<>(params);
    }

    public String getStatusText() {

        return statusText;
    }

    @NonNull
    public String getSlotId() {

        return slotId;
    }

    public float getPriority() {

        return priority;
    }

    public Attachable getAd() {

        return ad;
    }

    @NonNull
    public AdSettings2 getCache() {

        return cache;
    }

    public int getTimeoutMs() {

        return timeoutMs;
    }

    public boolean isMyTarget() {

        // Putting the literal first keeps a null source from throwing. The match is exact and
        // case-sensitive.
        return "myTarget".equals(source);
    }
}
