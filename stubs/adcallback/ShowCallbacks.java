// Stand-in for the ad SDK's show-result callbacks (ad SDK not served).
package adcallback;

public interface ShowCallbacks {
    interface ResultListener {
        void onResult(boolean shown);
    }
}
