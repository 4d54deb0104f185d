/*
 * Static helpers for drawables: one sets a ripple's radius, and the other turns a tint list and a
 * blend mode into a color filter for a drawable's current state.
 */
package ripple.tint;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RippleTints {

    @TargetApi(21)
    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius) {
        rippleDrawable.setRadius(radius);
    }

    @Nullable
    public static PorterDuffColorFilter createTintFilter(@NonNull Drawable drawable, @Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode) {
        // A tint and a mode are both needed; if either is missing the result is null, meaning no
        // filter.
        if (tint == null || tintMode == null) {
            return null;
        }

        // Picks the tint color for the drawable's current state, or transparent when the list has
        // none for it. The filter keeps that one color, so a state change needs a new filter.
        int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

}
