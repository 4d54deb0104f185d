package youtube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays an exercise's video in a web view put into the given container, or hands its URL to the
 * browser.
 */
public class YoutubeVideoUtil {
    private final Activity activity;
    private final String videoUrl;
    private WebView webView;

    public YoutubeVideoUtil(Activity activity, int actionId, String videoUrl, String tag) {
        this.activity = activity;
        this.videoUrl = videoUrl;
    }

    public void initYoutubeWithListener(ViewGroup container, final PlayerListener listener) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onReady();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onError(description);
            }
        });
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(videoUrl);
    }

    public void pauseYoutube() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void destroy() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    public void watchOutside() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
    }

    public interface PlayerListener {
        void onReady();

        void onError(String error);

        void onPlayError(int errorCode);
    }
}
