/*
 * Shows a permission guide in a full-screen WebView. It reads a GuideParams extra and tries its
 * remote url, but falls back to the bundled local page when the params or network rule the remote
 * page out, when an http load fails, or when a five-second timeout fires. The local page gets its
 * data through a setParams JavaScript call with JSON built by buildParams. The page calls back
 * through the "Permission" bridge to close the screen or open the settings intent carried in the
 * params. Page loads and clicks are recorded on the shared PermissionGuide singleton, through
 * mGuideResult and the actionState of the active protect or auto-start entry.
 */
package android.ab.cf.ac;

import android.ab.cf.view.AnimatedProgressBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.util.NetworkUtils;
import app.guide.PermissionGuide;
import model.GuideConfig;
import model.GuideParams;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import splits.splitstraining.dothesplits.splitsin30days.R;

public class AppGuideActivity extends AppCompatActivity {
    /**
     * Local asset page. It is the fallback load target, and isGuideUrl matches it by prefix to
     * tell that the local guide is showing.
     */
    private String defaultUrl;
    /**
     * Starts true in the constructor. initView clears it when the remote page should be skipped,
     * which sends loading to the local page instead.
     */
    private boolean loadWeb;
    /**
     * Built lazily, at most once, by getInsetsController.
     */
    private WindowInsetsControllerCompat mWindowInsetsController;
    private GuideParams params;
    private AnimatedProgressBar progressBar;
    /**
     * Created in the constructor so that initView can schedule the load timeout on it; it refers
     * back to this activity only weakly.
     */
    private GuideHandler timeoutHandler;
    private String url;
    /**
     * Set only when the guide mode is not -2 and PermissionGuide asks for a permission check. It
     * decides whether a remote load gets the five-second timeout.
     */
    private boolean useTimeout;
    /**
     * Last insets seen on the decor view, stored by the listener that getInsetsController
     * installs.
     */
    private WindowInsetsCompat windowInsets;
    private WebView webView;

    /**
     * Methods that page JavaScript can call on the object registered as "Permission" in initView;
     * only the annotated methods are reachable from the page.
     */
    class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void closeGuide() {
            AppGuideActivity.this.finish();
        }

        /**
         * Opens the settings intent from params and reports 1 on mGuideResult. If the launch
         * throws, it tries PermissionGuide's fallback settings screen and reports 2. If that also
         * fails, it reports -1 and closes the guide.
         */
        @JavascriptInterface
        public void goToSetting() {
            try {
                if (PermissionGuide.isSettingsIntent(AppGuideActivity.this.params.intent)) {
                    // A request code of -1 makes startActivityForResult behave like startActivity
                    // with no result delivered. Request code 1 is used only when remote mode is
                    // off, so a result comes back.
                    int i = -1;
                    if (!PermissionGuide.getInstance().isRemoteEnabled()) {
                        i = 1;
                    }
                    AppGuideActivity appGuideActivity = AppGuideActivity.this;
                    appGuideActivity.startActivityForResult(appGuideActivity.params.intent, i);
                } else {
                    AppGuideActivity appGuideActivity2 = AppGuideActivity.this;
                    appGuideActivity2.startActivity(appGuideActivity2.params.intent);
                }
                PermissionGuide.getInstance().mGuideResult.setValue(1);
            } catch (Exception e) {
                e.printStackTrace();
                if (PermissionGuide.getInstance().openFallbackSettings(AppGuideActivity.this, AppGuideActivity.this.params, -1)) {
                    PermissionGuide.getInstance().mGuideResult.setValue(2);
                } else {
                    PermissionGuide.getInstance().mGuideResult.setValue(-1);
                    AppGuideActivity.this.finish();
                }
            }
            // Runs after both the success and the failure paths, including after finish() when no
            // settings screen could be opened.
            AppGuideActivity.this.doClickGuide();
        }

        @JavascriptInterface
        public void watchVideo(final String path) {
        }
    }

    public AppGuideActivity() {
        this.mWindowInsetsController = null;
        this.windowInsets = null;
        // Asset url inside the APK; loadLocalPage and isGuideUrl both depend on this value.
        this.defaultUrl = "file:///android_asset/index.html";
        this.loadWeb = true;
        this.timeoutHandler = new GuideHandler(this);
    }

    /**
     * Marks the active guide entry as clicked, adds one to its actionState and has PermissionGuide
     * record it as applied. The protect guide is checked before auto-start, and any other guide
     * kind is left unchanged.
     */
    private void doClickGuide() {
        if (this.params.isProtectGuide()) {
            PermissionGuide.getInstance().getProtectPermission().clicked = true;
            PermissionGuide.getInstance().getProtectPermission().actionState++;
            PermissionGuide.getInstance().markProtectPermissionApplied(this);
        } else if (this.params.isAutoStartGuide()) {
            PermissionGuide.getInstance().getAutoStartPermission().clicked = true;
            PermissionGuide.getInstance().getAutoStartPermission().actionState++;
            PermissionGuide.getInstance().markAutoPermissionApplied(this);
        }
    }

    private void setupInsetsPadding() {
        // Applies system-bar padding to the root layout, which is needed because onCreate turns
        // off decor fitting.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (view, windowInsetsCompat) -> fitsSystemWindowInsetsTypes(view, windowInsetsCompat));
    }

    /**
     * The first call creates the controller and installs a decor-view listener that caches each
     * insets object in windowInsets and passes it on unchanged. Later calls return the cached
     * controller without adding another listener.
     */
    private WindowInsetsControllerCompat getInsetsController(Window window) {
        if (this.mWindowInsetsController == null) {
            this.mWindowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    AppGuideActivity.this.windowInsets = insets;
                    return AppGuideActivity.this.windowInsets;
                }
            });
        }
        return this.mWindowInsetsController;
    }

    // Pads the view so its content stays clear of the system bars
    private static WindowInsetsCompat fitsSystemWindowInsetsTypes(View view, WindowInsetsCompat windowInsetsCompat) {
        // Only the top and bottom insets are applied, and horizontal padding is forced to 0. For
        // example, a 24 px status bar and a 48 px navigation bar give setPadding(0, 24, 0, 48).
        Insets windowFullInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(0, windowFullInsets.top, 0, windowFullInsets.bottom);
        return windowInsetsCompat;
    }

    /**
     * Uses the same precedence as doClickGuide: protect first, then auto-start, otherwise null.
     * Callers must null-check the result.
     */
    private GuideParams getActivePermissionGuide() {
        if (this.params.isProtectGuide()) {
            return PermissionGuide.getInstance().getProtectPermission();
        }
        if (this.params.isAutoStartGuide()) {
            return PermissionGuide.getInstance().getAutoStartPermission();
        }
        return null;
    }

    /**
     * Configures the WebView and its clients, then decides between the remote url and the local
     * page. On the remote path it may also arm the timeout.
     */
    private void initView() {
        AnimatedProgressBar animatedProgressBar = this.progressBar;
        if (animatedProgressBar != null) {
            animatedProgressBar.setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The page reaches the JsBridge methods as Permission.closeGuide(),
        // Permission.goToSetting() and so on.
        this.webView.addJavascriptInterface(new JsBridge(), "Permission");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (AppGuideActivity.this.progressBar != null) {
                    AppGuideActivity.this.progressBar.setVisibility(View.GONE);
                }
                if (AppGuideActivity.this.isHttpUrl(url)) {
                    AppGuideActivity.this.timeoutHandler.removeMessages(GuideHandler.MSG_TIMEOUT);
                    if (AppGuideActivity.this.getActivePermissionGuide() != null) {
                        AppGuideActivity.this.getActivePermissionGuide().actionState = 1;
                    }
                } else if (AppGuideActivity.this.isGuideUrl(url)) {
                    // JSONObject.quote turns the JSON text into a quoted, escaped JavaScript
                    // string literal, so setParams receives a string and not an object literal.
                    webView.evaluateJavascript("javascript:setParams(" + JSONObject.quote(AppGuideActivity.this.buildParams()) + ")", null);
                    if (AppGuideActivity.this.getActivePermissionGuide() != null) {
                        AppGuideActivity.this.getActivePermissionGuide().actionState = 10;
                    }
                }
                // Runs after each page load so the transparent window background shows through the
                // page.
                AppGuideActivity.this.webView.setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                // Falls back only when PermissionGuide allows error handling and the failing
                // request is http or https. This overload reports subresource failures as well as
                // the main page. Errors on the local asset, or while handling is off, go to the
                // default handler.
                if (PermissionGuide.getInstance().shouldHandleError()) {
                    String urlStr = request.getUrl().toString();
                    if (AppGuideActivity.this.isHttpUrl(urlStr)) {
                        webView.stopLoading();
                        // Clears the failed page before the local page is loaded; the timeout is
                        // then cancelled so it cannot trigger a second fallback load.
                        webView.loadUrl("about:blank");
                        AppGuideActivity.this.timeoutHandler.removeMessages(GuideHandler.MSG_TIMEOUT);
                        AppGuideActivity.this.loadLocalPage();
                        AppGuideActivity.this.notifyGuideClosed(true);
                        return;
                    }
                }
                super.onReceivedError(webView, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Shows the bar while progress is below 100 and hides it at 100.
                AppGuideActivity.this.progressBar.setProgress(newProgress);
                if (newProgress < 100) {
                    AppGuideActivity.this.progressBar.setVisibility(View.VISIBLE);
                } else {
                    AppGuideActivity.this.progressBar.setVisibility(View.GONE);
                }
            }
        });
        this.url = this.params.url;
        // Mode -2 skips the whole check, so loadWeb stays true and no timeout is armed. Otherwise
        // the local page is chosen when there is no network, the url is empty, or auto-start is
        // already enabled.
        if (this.params.mode != -2 && PermissionGuide.getInstance().shouldCheckPermission()) {
            this.useTimeout = true;
            if (!NetworkUtils.isNetworkAvailable(this) || TextUtils.isEmpty(this.url)
                    || PermissionGuide.getInstance().isAutoStartEnabled()) {
                this.loadWeb = false;
            }
        }
        if (this.loadWeb) {
            this.webView.loadUrl(this.url);
            if (this.useTimeout) {
                // If onPageFinished sees the http page before 5000 ms have passed, it removes this
                // message; otherwise GuideHandler switches to the local page.
                this.timeoutHandler.sendEmptyMessageDelayed(GuideHandler.MSG_TIMEOUT, 5000L);
                return;
            }
            return;
        }
        // Local path: shows the bundled page at once, with no timeout.
        loadLocalPage();
        notifyGuideClosed(false);
    }

    /**
     * Prefix match, so the asset url with a query string or fragment still counts as the guide
     * page.
     */
    private boolean isGuideUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(this.defaultUrl);
    }

    /**
     * The "http" prefix matches https urls as well.
     */
    private boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * A requestCode of -1 starts the guide without expecting a result; any other value comes back
     * through the caller's onActivityResult. The extra key must match the one read in onCreate.
     */
    public static void start(Activity activity, GuideParams permissionIntent, int requestCode) {
        Intent intent = new Intent(activity, AppGuideActivity.class);
        intent.putExtra("permissionIntent", permissionIntent);
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideParams params = getIntent().getParcelableExtra("permissionIntent");
        this.params = params;
        // Without params or their intent, nothing is set up and the activity closes. Later methods
        // dereference params.intent and params.url.
        if (params == null || params.intent == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_app_guide);
        // Transparent bars plus drawing behind them (edge-to-edge); setupInsetsPadding then keeps
        // the content clear of the bars.
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Passing false asks for light status-bar icons, which suit a dark background.
        getInsetsController(getWindow()).setAppearanceLightStatusBars(false);
        setupInsetsPadding();
        this.progressBar = findViewById(R.id.progress_bar);
        WebView webView = findViewById(R.id.web_view);
        this.webView = webView;
        webView.setBackgroundColor(0);
        initView();
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView and nulls the field so that later key, pause and resume calls skip
        // it. It also clears any pending timeout so the handler cannot load a page afterwards.
        // Throwables are only logged, so super.onDestroy still runs.
        try {
            WebView webView = this.webView;
            if (webView != null) {
                webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
            GuideHandler guideHandler = this.timeoutHandler;
            if (guideHandler != null) {
                guideHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key. With in-page history, it goes back a page, unless the
        // local guide is showing, in which case the guide closes. Without history, the guide
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = this.webView;
            if (webView != null && webView.canGoBack()) {
                if (isGuideUrl(this.webView.getUrl())) {
                    finish();
                } else {
                    this.webView.stopLoading();
                    this.webView.goBack();
                }
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pauses the WebView with the activity; failures are logged so super.onPause still runs.
        try {
            WebView webView = this.webView;
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the WebView after the activity, logging any failure.
        super.onResume();
        try {
            WebView webView = this.webView;
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds the JSON handed to the local page's setParams. It combines the "contents" permission
     * asset, the app name, and the package name and version code from params, with language fixed
     * to "en". When PermissionGuide's callback config is not null, it is added as the base config.
     */
    private String buildParams() {
        GuideConfig.GuideConfigBuilder builder = GuideConfig.newBuilder();
        String contents = PermissionGuide.getInstance().readPermissionAsset(this, "contents");
        builder.setAppName(PermissionGuide.getInstance().getAppName(this));
        GuideParams params = this.params;
        builder.setContents(contents, "en", params.packageName, params.versionCode);
        GuideConfig config = PermissionGuide.getInstance().getCallback();
        if (config != null) {
            builder.setBaseConfig(config);
        }
        return builder.build().toJsonString();
    }

    /**
     * Does nothing once onDestroy has nulled the WebView.
     */
    private void loadLocalPage() {
        WebView webView = this.webView;
        if (webView != null && !TextUtils.isEmpty(this.defaultUrl)) {
            webView.loadUrl(this.defaultUrl);
        }
    }

    private void notifyGuideClosed(boolean fallback) {
        PermissionGuide.getInstance().getDefaultConfig();
    }

    /**
     * Handles only the load timeout. The weak reference lets a pending message outlive the
     * activity without keeping it alive; the message is ignored once the activity is gone or
     * finishing.
     */
    private static class GuideHandler extends Handler {
        /**
         * The message code initView schedules and onPageFinished and onReceivedError remove.
         */
        private static final int MSG_TIMEOUT = 111;
        private WeakReference<AppGuideActivity> activityReference;

        public GuideHandler(AppGuideActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppGuideActivity activity = this.activityReference.get();
            if (activity != null && !activity.isFinishing() && msg.what == MSG_TIMEOUT) {
                activity.loadLocalPage();
                activity.notifyGuideClosed(true);
            }
        }
    }
}
