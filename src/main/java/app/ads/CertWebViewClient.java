/*
 * WebView client that decides each SSL error against certificate data from DigitalGovCerts. It
 * continues the load only when SyncLogger.isTrusted accepts the error and cancels it otherwise.
 */
package app.ads;

import certs.CertData;
import certs.SyncLogger;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class CertWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            CertData certData = DigitalGovCerts.getCertData();

        // Without certificate data there is nothing to compare against, so the load is cancelled
        // rather than continued.
        if (certData == null) {

                Log2.log("MyTargetWebViewClient: can't verify ssl Error – certData is null");

            handler.cancel();
            return;
        }

        // Proceed only when the failing certificate matches the bundled certificates
        if (SyncLogger.isTrusted(error, certData.certs)) {
            handler.proceed();
        } else {
                        Log2.log("MyTargetWebViewClient: ssl error not verified");

            handler.cancel();
        }
    }
}
