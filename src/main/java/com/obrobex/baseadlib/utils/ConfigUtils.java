/*
 * Fetches a remote configuration by POSTing device and app details to the URL from AdConfig and
 * returns the response body as a string. buildPostData puts locale, timezone offset, language,
 * screen size, app version, SDK level, package name and density into a JSON object under short
 * keys. When the AdConfig version is 3 it also adds the manufacturer and extra info, then wraps
 * the JSON in a form body. fetchConfig returns an empty string on any exception or non-200
 * response.
 */
package com.obrobex.baseadlib.utils;

import config.AdConfig;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import adlib.BodyStatsFragment;

public class ConfigUtils {
	private Context context;
	/**
	 * buildPostData reads these keys by index, so reordering the array changes which value is sent
	 * under which name.
	 */
	private String[] keys = new String[] {"loc", "tzo", "lan", "suc", "ron", "ven", "pve", "apm", "density", "manu", "extends"};
	private String packageName = "app_name";

	public ConfigUtils(Context context) {
		this.context = context;
		// This replaces the placeholder default with the real package name, which is sent under
		// key apm.
		packageName = context.getPackageName();
	}

	public String fetchConfig() {
		String result = "";
		OutputStream os = null;
		InputStreamReader reader = null;
		HttpsURLConnection connection = null;
		try {
			URL url = new URL(AdConfig.getConfigUrl(context));
			connection = (HttpsURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(10*1000);
			connection.setReadTimeout(10*1000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "utf-8");
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// The zone argument is actually the screen size, for example "1080X2340", and is sent
			// under key ron. suc is always 0 from this call.
			String postData = buildPostData(0, dm.widthPixels + "X" + dm.heightPixels, versionCode);
			if (postData != null) {
				os = connection.getOutputStream();
				// getBytes uses the platform default charset, which on Android is UTF-8.
				os.write(postData.getBytes());
				// getResponseCode completes the request. Only a 200 reply is read, and any other
				// code leaves result empty.
				if (200 == connection.getResponseCode()) {
					reader = new InputStreamReader(connection.getInputStream());
					char[] charArray = new char[8192];
					int len;
					StringBuffer buffer = new StringBuffer();
					while ((len = reader.read(charArray)) != -1) {
						buffer.append(charArray, 0, len);
					}
					result = buffer.toString();
					if (BodyStatsFragment.debug) {
						Log.e("result", result);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} catch(Error e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.flush();
					os.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private String buildPostData(int suc, String zone, int version) {
		JSONObject js = new JSONObject();
		String data = "";
		int ver = AdConfig.getVersion(context);
		try {
			js.put(keys[0], Locale.getDefault().getCountry());
			String tzo = "Z";
			SimpleDateFormat geted = new SimpleDateFormat("Z", Locale.ENGLISH);
			// Pattern Z gives the offset in the form +0800 or -0500. The sign is then swapped for
			// a letter, so these become p0800 and n0500.
			tzo = geted.format(System.currentTimeMillis());
			if (tzo.startsWith("-")) {
				tzo = tzo.replace("-", "n");
			} else if (tzo.startsWith("+")) {
				tzo = tzo.replace("+", "p");
			}
			js.put(keys[1], tzo);
			js.put(keys[2], Locale.getDefault().getLanguage());
			js.put(keys[3], suc);
			js.put(keys[4], zone);
			js.put(keys[5], version);
			js.put(keys[6], Build.VERSION.SDK_INT);
			js.put(keys[7], packageName);
			js.put(keys[8], context.getResources().getDisplayMetrics().density);
			// Manufacturer and extra info are sent only when the configured version is 3, and the
			// manufacturer is lowercased.
			if (ver == 3) {
				String manu = "" + Build.MANUFACTURER;
				js.put(keys[9], manu.toLowerCase());
				js.put(keys[10], AdConfig.getExtendsInfo(context));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		data = js.toString();
		// Produces a body such as version=3&data={"loc":"US",...}, with the JSON following data=
		// as is.
		return new StringBuffer().append("version=").append(ver).append("&data=").append(data).toString();
	}
}
