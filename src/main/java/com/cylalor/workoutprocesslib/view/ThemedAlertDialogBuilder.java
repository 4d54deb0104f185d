/*
 * Passing the theme to the two-argument AlertDialog.Builder constructor applies it to every dialog
 * this builder creates.
 */
package com.cylalor.workoutprocesslib.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import workoutres.Styles;

/**
 * Every dialog built here uses Styles.alert_dialog_theme.
 */
public class ThemedAlertDialogBuilder extends AlertDialog.Builder {
	public ThemedAlertDialogBuilder(Context context) {
		super(context,Styles.alert_dialog_theme);
	}
}
