/*
 * Declares a JavaScript-callable method for passing typed messages, a callback name and data into
 * Java.
 */
package app.ads;

import android.webkit.JavascriptInterface;

public interface MessageBridge {
    @JavascriptInterface
    void sendMessage(String type, String postMessageCallback, String data);
}
