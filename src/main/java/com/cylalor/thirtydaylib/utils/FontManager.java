/*
 * Lazily builds and caches four Typeface objects in one shared instance. Each getter checks its
 * own field, creates the face on the first call and returns the cached object after that. The
 * medium and Roboto getters cache Typeface.DEFAULT if creation throws.
 */
package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

	private static FontManager instance;

	private Typeface dinEngTypeface;
	private Typeface mediumTypeface;
	private Typeface robotoTypeface;
	private Typeface sansSerifTypeface;

	private FontManager() {

	}

	public synchronized static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}

		return instance;
	}

	/**
	 * Load din font.
	 */
	public Typeface getDinEngTypeface(Context context) {
		// Cache the typeface to avoid reloading it from assets.
		if (dinEngTypeface == null) {
			// The context is only used on the first call. Later calls return the cached face
			// whatever context is passed.
			dinEngTypeface = Typeface.createFromAsset(context.getAssets(), "td_fonts/dinengschrift.otf");
		}
		return dinEngTypeface;
	}

	/**
	 * Load sans-serif medium.
	 */
	public Typeface getMediumTypeface() {
		if (mediumTypeface == null) {
			try {
				mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
			} catch (Exception e) {
				e.printStackTrace();
				mediumTypeface = Typeface.DEFAULT;
			}
		}

		return mediumTypeface;
	}

	public Typeface getRobotoTypeface() {
		if (robotoTypeface == null) {
			try{
				// Reads the font from a fixed system path. If that throws, DEFAULT is cached
				// instead, so the file is not tried again.
				robotoTypeface = Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf");
			}catch (Exception e){
				e.printStackTrace();
				robotoTypeface = Typeface.DEFAULT;
			}
		}

		return robotoTypeface;
	}

	public Typeface getSansSerifTypeface(Context context){
		if(sansSerifTypeface == null){
			// Caches the platform's built-in sans-serif face.
			sansSerifTypeface = Typeface.SANS_SERIF;
		}

		return sansSerifTypeface;
	}
}
