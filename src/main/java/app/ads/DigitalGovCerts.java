/*
 * Loads certificate data once per process so HTTP code can put its SSL socket factory on HTTPS
 * connections. Until init runs, or if loading returns null, applySslSocketFactory does nothing and
 * connections keep their default factory.
 */
package app.ads;

import android.content.Context;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import certs.CertData;
import certs.CertDataLoader;

public abstract class DigitalGovCerts {

	public static boolean initialized = false;
	public static CertData certData = null;

	public static CertData getCertData() {
		return certData;
	}

	public static void init(Context context) {

		if (initialized) {
			return;
		}

		certData = new CertDataLoader().load(context);
		if (certData == null) {
			Log2.warn("DigitalGovCertsUtils: can't init digital gov certs – certData is null");
		}

		// Set even when loading returned null, so later init calls return at once and do not retry
		// the load.
		initialized = true;

	}

	// Applies the digital gov certificates to HTTPS connections only; other connections are left untouched.
	public static void applySslSocketFactory(HttpURLConnection urlConnection) {
		// Read once into a local so the null check and the use see the same value.
		CertData data = certData;
		if (data != null && urlConnection instanceof HttpsURLConnection) {
			try {
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(data.sslContext.getSocketFactory());
			}
			catch (java.lang.Throwable ex) {
				Log2.error("DigitalGovCertsUtils: can't setSSLSocketFactory to httpsURLConnection" + ex.getMessage());
			}
		}
	}

}
