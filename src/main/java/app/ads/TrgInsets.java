/*
 * Immutable left, top, right and bottom insets, with a shared all-zero EMPTY instance, a factory,
 * and a converter from the platform Insets class.
 */
package app.ads;

import android.graphics.Insets;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class TrgInsets {

    public static final TrgInsets EMPTY = new TrgInsets(0, 0, 0, 0);

   public final int left;

   public final int top;

   public final int right;

   public final int bottom;

    public TrgInsets(int left, int top, int right, int bottom) {

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @NonNull
    public static TrgInsets of(int left, int top, int right, int bottom) {

        // All-zero input reuses EMPTY instead of allocating. The public constructor can still
        // create other all-zero instances, so compare values rather than references.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                            return EMPTY;
                    }

        return new TrgInsets(left, top, right, bottom);
    }

    /**
     * android.graphics.Insets exists only from API 29 (Q), which is why this annotation is needed.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.Q)
    @NonNull
    public static TrgInsets fromInsets(@NonNull Insets insets) {

            return TrgInsets.of(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    @NonNull
    public String toString() {
        return "TrgInsets{" +
            "left=" + left +
            ", top=" + top +
            ", right=" + right +
            ", bottom=" + bottom +
            '}';
    }
}
