/*
 * Keeps four pairs of rectangles for size, margin, padding and bounds, each pairing a raw Rect
 * with a scaled copy. Every setter writes the raw rect and then recomputes its partner through
 * scaleRect, so the two stay in step only when callers go through the setters. The Rect fields are
 * public and mutable, so editing a raw Rect directly leaves its scaled partner stale. The getters
 * return the live scaled objects, not copies.
 */
package app.ads;

import android.graphics.Rect;

import com.my.target.kb_2;

public class ScaledRects {
    public final Rect marginRect;
    public final Rect scaledBounds;
    public final Rect scaledMarginRect;
    public final Rect scaledPaddingRect;
    public final Rect scaledSizeRect;
    public final Rect bounds;
    public final Rect sizeRect;
    public final Rect paddingRect;

    /**
     * Same as calling the constructor directly.
     */
    public static ScaledRects create() {
        return new ScaledRects();
    }

    // Copies source into target with each edge passed through kb_2.x.
    public static void scaleRect(Rect source, Rect target) {

        // All four arguments are evaluated before set runs, so source and target may be the same
        // Rect.
        target.set(
                kb_2.x(source.left),
                kb_2.x(source.top),
                kb_2.x(source.right),
                kb_2.x(source.bottom));
    }

    public ScaledRects() {
        sizeRect = new Rect();
        scaledSizeRect = new Rect();
        marginRect = new Rect();
        scaledMarginRect = new Rect();
        paddingRect = new Rect();
        scaledPaddingRect = new Rect();
        bounds = new Rect();
        scaledBounds = new Rect();
    }

    public Rect getScaledMarginRect() {
        return scaledMarginRect;
    }

    /**
     * The size rect is always anchored at the origin, so setSize(300, 250) stores (0, 0, 300, 250)
     * before scaling.
     */
    public void setSize(int width, int height) {
        sizeRect.set(0, 0, width, height);
        scaleRect(sizeRect, scaledSizeRect);
    }

    public void setMargin(int left, int top, int right, int bottom) {
        marginRect.set(left, top, right, bottom);
        scaleRect(marginRect, scaledMarginRect);
    }

    public Rect getScaledPaddingRect() {
        return scaledPaddingRect;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingRect.set(left, top, right, bottom);
        scaleRect(paddingRect, scaledPaddingRect);
    }

    public Rect getScaledBounds() {
        return scaledBounds;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        scaleRect(bounds, scaledBounds);
    }

    public Rect getScaledSizeRect() {
        return scaledSizeRect;
    }
}
