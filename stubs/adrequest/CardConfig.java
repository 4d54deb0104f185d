// Stand-in for the ad SDK's load request (ad SDK not served): the listener plus the ad sources to try, in order.
package adrequest;

import java.util.ArrayList;
import java.util.List;

import adlistener.AdListener;

public class CardConfig {
    private final AdListener listener;
    private final List<String> sources = new ArrayList<>();

    /** A request list without its own listener, whose sources are later added to a listening one. */
    public CardConfig() {
        this(null);
    }

    public CardConfig(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getListener() {
        return listener;
    }

    public List<String> getSources() {
        return sources;
    }

    public void addAll(CardConfig other) {
        if (other != null) {
            sources.addAll(other.sources);
        }
    }

    public void addAll(List<String> list) {
        if (list != null) {
            sources.addAll(list);
        }
    }
}
