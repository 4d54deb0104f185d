/*
 * An ImageSpan that draws its drawable vertically centred on the text line instead of on the
 * baseline. It can also shift the image right by a fixed offset and reserves that extra width so
 * the following text does not overlap the image.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    private float offset = 0;

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    public CenteredImageSpan(Drawable d, float offset) {
        super(d);
        this.offset = offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is the midpoint between ascent and descent, minus half the drawable's height. With
        // y 100, ascent -40, descent 10 and a drawable bottom of 30, the result is (110 + 60) / 2
        // - 15 = 70, so the image spans 70 to 100, centred on 85.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x + this.offset, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width grows by the truncated offset, which matches the horizontal shift applied in
        // draw.
        return super.getSize(paint, text, start, end, fm) + (int) this.offset;
    }
}
