/*
 * Opens the system share flow with a plain-text message built from string resources. It is reached
 * through one shared instance.
 */
package com.cylalor.thirtydaylib.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.ids.ResourceIds;

@SuppressLint("NewApi")
public class ShareHelper {

	private static ShareHelper instance;

	private ShareHelper() {
	}

	public synchronized static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	public void shareText(Context mContext, String text) {
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The subject resource is a format string that takes the app name as its argument.
			String subjectTitle = String.format(mContext.getString(ResourceIds.shareSubject), mContext.getString(ResourceIds.appName));
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subjectTitle);
			// The body resource is formatted with the caller's text, and then a fixed link is
			// appended.
			sharingIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(ResourceIds.shareBody, text) + "https://share.example/app");
			// The send intent starts directly, with no chooser. If no app handles text/plain, the
			// ActivityNotFoundException is caught and only logged.
			mContext.startActivity(sharingIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
