/*
 * Shows a popup with the debug_tip_pop layout, full width and as tall as its content, over a
 * transparent background. It neither takes focus nor closes on outside touches, so the caller must
 * dismiss it.
 */
package com.cylalor.workoutprocesslib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import workoutres.Layouts;

public class DebugTipPop extends PopupWindow {

    public DebugTipPop(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is inflated with a null parent, so its root layout params are dropped and the
        // width and height set above apply instead.
        View contentView = LayoutInflater.from(context).inflate(Layouts.debug_tip_pop, null, false);
        setContentView(contentView);

    }


}
