/*
 * Stores and reads a rating counter in a private SharedPreferences file.
 */
package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.annotations.ExposedAnnotation;

public class SharePreferenceUtil {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	public SharePreferenceUtil(Context context) {
		// One Editor is created per instance and reused for every write.
		prefs = context.getSharedPreferences("instaget", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	@ExposedAnnotation
	public int getRateCount() {
		return prefs.getInt("rate_count", 0);
	}

	@ExposedAnnotation
	public void setRateCount(int count) {
		editor.putInt("rate_count", count);
		// apply updates memory at once and disk in the background, so a read right after this sees
		// the new count.
		editor.apply();
	}
}
