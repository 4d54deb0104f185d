/*
 * Paints soft shadows in one color that fade from a faint tint to transparent. drawCorner fills a
 * corner with a radial gradient and drawEdge fills a strip with a linear gradient, both under a
 * caller-supplied matrix. setShadowColor derives the three colors both methods read. The static
 * arrays are shared by all instances and rewritten on each draw, and both draw methods modify the
 * RectF passed in.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {

    private static final int[] radialColors = new int[]{0, 0, 0, 0};
    private static final float[] radialStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    private static final int[] linearColors = new int[]{0, 0, 0};
    private static final float[] linearStops = new float[]{0.0F, 0.5F, 1.0F};
    private final Paint blurPaint;
    private final Paint edgePaint;
    private final Paint fillPaint = new Paint();
    private int startColor;
    private int midColor;
    private int endColor;
    private final Path path = new Path();
    private Paint cutPaint = null;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    /**
     * setShadowColor can run before blurPaint is assigned because it only touches fillPaint, which
     * its field initializer has already created. Flag 4 is Paint.DITHER_FLAG.
     */
    public ShadowDrawer(int color) {
        this.cutPaint = new Paint();
        this.setShadowColor(color);
        this.cutPaint.setColor(0);
        this.blurPaint = new Paint(4);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(this.blurPaint);
    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF rect, int shadowSize, float startAngle, float sweepAngle) {
        boolean negativeSweep = sweepAngle < 0.0F;
        Path arcPath = this.path;
        // A negative sweep reverses the gradient and skips both the rect growth and the clipping.
        if (negativeSweep) {
            this.radialColors[0] = 0;
            this.radialColors[1] = this.endColor;
            this.radialColors[2] = this.midColor;
            this.radialColors[3] = this.startColor;
        } else {
            arcPath.rewind();
            arcPath.moveTo(rect.centerX(), rect.centerY());
            arcPath.arcTo(rect, startAngle, sweepAngle);
            arcPath.close();
            // Grows the rect by shadowSize on each side, so the gradient reaches past the arc.
            float inset = (float)(-shadowSize);
            rect.inset(inset, inset);
            this.radialColors[0] = 0;
            this.radialColors[1] = this.startColor;
            this.radialColors[2] = this.midColor;
            this.radialColors[3] = this.endColor;
        }

        float radius = rect.width() / 2.0F;
        if (radius <= 0.0F) {
            return;
        } else {
            // The inner ratio marks where the original arc ends within the grown radius, and the
            // middle stop sits halfway from there to the edge. Example: a 20-wide rect with
            // shadowSize 4 grows to 28 wide, radius 14, inner ratio 1 - 4/14 ≈ 0.714, middle stop
            // ≈ 0.857.
            float innerRatio = 1.0F - (float) shadowSize / radius;
            this.radialStops[1] = innerRatio;
            this.radialStops[2] = innerRatio + (1.0F - innerRatio) / 2.0F;
            RadialGradient gradient = new RadialGradient((float) rect.centerX(), (float) rect.centerY(), radius, this.radialColors, this.radialStops, Shader.TileMode.CLAMP);
            this.blurPaint.setShader(gradient);
            canvas.save();
            canvas.concat(matrix);
            // Scaling y by height over width stretches the circular gradient to fit a non-square
            // rect.
            canvas.scale(1.0F, rect.height() / rect.width());
            if (!negativeSweep) {
                // Clipping out the pie keeps the shadow off the corner itself.
                canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
                canvas.drawPath(arcPath, this.cutPaint);
            }

            canvas.drawArc(rect, startAngle, sweepAngle, true, this.blurPaint);
            canvas.restore();
        }
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF rect, int shadowSize) {
        // Extends the rect downward, then shifts it up by shadowSize, so the bottom stays put and
        // the top rises. Example: top 10, bottom 20, size 5 gives top 5, bottom 20, fading from
        // transparent at the top to the strongest tint at the bottom.
        rect.bottom += (float)shadowSize;
        rect.offset(0.0F, (float)(-shadowSize));
        this.linearColors[0] = this.endColor;
        this.linearColors[1] = this.midColor;
        this.linearColors[2] = this.startColor;
        this.edgePaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, this.linearColors, this.linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, this.edgePaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public void setShadowColor(int color) {
        // Alphas 68, 20 and 0 out of 255 give the strong, middle and transparent ends, and
        // fillPaint takes the strongest.
        this.startColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.endColor = ColorUtils.setAlphaComponent(color, 0);
        this.fillPaint.setColor(this.startColor);
    }
}
