/*
 * Draws a square countdown dial: a thin background ring, a progress arc that grows with elapsed
 * time, optional marker dots and a centred number. onDraw picks the clockwise or counter-clockwise
 * drawing path from progressDirection, and each path ends by recomputing sweepAngle from
 * passedMillis and degreesPerMillis for the next frame. setSpeed must run before drawing so that
 * degreesPerMillis is set. The elapsed time is the only value kept across instance-state saves;
 * the shown number is rebuilt from it on restore. The public setters only store values and never
 * invalidate, so changes appear on the next redraw.
 */
package splits.splitstraining.dothesplits.splitsin30days.views;

import app.ids.ColorIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

public class SplitsCountDownView extends View {

    private Paint paint = null;
    private SweepGradient sweepGradient;
    private Matrix rotateMatrix, shaderMatrix;
    /**
     * Taken from the screen width at construction, e.g. a 1080 px wide display gives (int)(1080 /
     * 3.5) = 308; onMeasure forces both dimensions to this value.
     */
    private int viewSize = (int)(getResources().getDisplayMetrics().widthPixels/3.5f);//画布宽高
    private String text = "";//中间文字
    private int progressColor = getResources().getColor(ColorIds.progressArc);//前景弧颜色
    private int bgColor = getResources().getColor(ColorIds.backgroundArc);//背景弧颜色
    private float progressLineWidth;//前景线条宽度，单位像素，0表示默认
    private boolean showText = true;//是否显示时间
    private boolean showUnit = false;//是否显示时间单位
    private boolean showProgressDot = true;//是否显示前景球
    private Typeface typeface;
    private float textSize;//中间文字尺寸，0表示自动
    private int fontId;
    public boolean updateEnabled = true;
    private int durationSeconds;//倒计时或者正计时时长，单位秒
    /**
     * Only the value 1 selects the forward path in onDraw; every other value, including the
     * default 0, draws backward.
     */
    private int progressDirection = 0;//弧进度方向
    private float degreesPerMillis;//每毫秒前景弧增量（度数）
    /**
     * updateSweepAngle stores the negative of the elapsed degrees, so both drawing paths negate it
     * to get a positive length.
     */
    private float sweepAngle;//前景弧现在的度数
    private int useGradient;//0表示不用渐变，1表示使用渐变颜色
    private int textColor = getResources().getColor(ColorIds.countdownText);
    /**
     * Written only by onRestoreInstanceState in this class; it is what onSaveInstanceState
     * persists and what drives sweepAngle.
     */
    private long passedMillis;
    private float density;
    private float dotRadius;
    private float ringInset;
    private float textSizePx;

    /**
     * Marker dots sit on a circle inset by 5 dp, while arcs use bounds inset by 1.2 × 4 dp = 4.8
     * dp, so dot centres fall 0.2 dp inside the arc's stroke line.
     */
    private void initPaint(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        ringInset = 5 * density;
        dotRadius = 4 * density;
        paint = new Paint();
        shaderMatrix = new Matrix();
        rotateMatrix = new Matrix();
        paint.setAntiAlias(true);
    }

    public SplitsCountDownView(Context context) {
        super(context);
        initPaint(context);
    }

    public SplitsCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void drawProgressForward(Canvas canvas) {
        // A zero width is replaced here on first draw and kept, so a later draw never sees 0 again
        // unless setProgressLineWidth resets it.
        if (progressLineWidth == 0) {
            progressLineWidth = density * 2;
        }
        paint.setStrokeWidth(progressLineWidth);
        paint.setStyle(Style.STROKE);
        paint.setColor(bgColor);
        // Angles here use Canvas convention (0 at three o'clock, clockwise positive). With
        // sweepAngle = -90 the arc starts at -180 and sweeps -266, leaving a 4° gap beside the top
        // for the fixed dot.
        if (showProgressDot) {
            canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, viewSize - dotRadius * 1.2f,
                    viewSize - dotRadius * 1.2f), sweepAngle - 90, -sweepAngle - 356, false, paint);
        } else {
            canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, viewSize - dotRadius * 1.2f,
                    viewSize - dotRadius * 1.2f), sweepAngle - 90, -sweepAngle - 360, false, paint);
        }
        paint.setStyle(Style.FILL);
        // Dot angles use sin for x and subtract cos for y, so 0° is twelve o'clock and positive
        // turns clockwise; this places a small 1 dp dot 4° clockwise of the top.
        float startPointX = (float)(viewSize / 2+(viewSize / 2 - ringInset) * Math.sin(4f * Math.PI / 180));
        float startPointY = (float)(viewSize / 2- (viewSize / 2 - ringInset) * Math.cos(4f * Math.PI / 180));
        canvas.drawCircle(startPointX, startPointY, density * 1, paint);
        paint.setStyle(Style.STROKE);
        // setConcat(translate, rotate) rotates the gradient by 270° about the origin first and
        // then moves it to the view centre, so the gradient's seam starts at the top of the ring.
        if (useGradient != 0) {
            shaderMatrix.setTranslate(viewSize / 2, viewSize / 2);
            rotateMatrix.setRotate(270, 0, 0);
            shaderMatrix.setConcat(shaderMatrix, rotateMatrix);
            sweepGradient.setLocalMatrix(shaderMatrix);
            paint.setShader(sweepGradient);
        } else {
            paint.setColor(progressColor);
        }
        // With the dot shown, the arc starts at 266 (4° left of top) and sweeps sweepAngle + 1,
        // e.g. -89 for sweepAngle -90, running counter-clockwise to the left side.
        if (showProgressDot) {
            canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, viewSize - dotRadius * 1.2f,
                    viewSize - dotRadius * 1.2f), 266, sweepAngle + 1, false, paint);
        } else {
            canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, viewSize - dotRadius * 1.2f,
                    viewSize - dotRadius * 1.2f), 270, sweepAngle,false, paint);
        }
        paint.setShader(null);
        if (showProgressDot) {
            paint.setStyle(Style.FILL);
            startPointX = (float)(viewSize / 2+(viewSize / 2 - ringInset) * Math.sin(356f * Math.PI / 180));
            startPointY = (float)(viewSize / 2- (viewSize / 2 - ringInset) * Math.cos(356f * Math.PI / 180));
            canvas.drawCircle(startPointX, startPointY, density * 1, paint);
            paint.setStrokeWidth(0);
            // Uses sweepAngle directly in the dot convention, so -90 gives sin = -1 and cos = 0,
            // placing the moving dot at the left edge where the arc ends.
            startPointX = (float)(viewSize / 2+(viewSize / 2 - ringInset) * Math.sin(sweepAngle * Math.PI / 180));
            startPointY = (float)(viewSize / 2- (viewSize / 2 - ringInset) * Math.cos(sweepAngle * Math.PI / 180));
            canvas.drawCircle(startPointX, startPointY, dotRadius, paint);
        }
        if (showText) {
            paint.setStrokeWidth(0);
            paint.setStyle(Style.FILL);
            paint.setColor(textColor);
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            // Text of one or two visible characters gets the larger size: automatic sizing on a
            // 300 px view gives 150 px for "30" but 120 px for "120"; a custom size of 60 becomes
            // 40 for three or more characters.
            if (textSize == 0) {
                if (text.trim().length() < 3) {
                    textSizePx = viewSize / 2.0f;
                } else {
                    textSizePx = viewSize / 5.0f * 2;
                }
            } else {
                if (text.trim().length() < 3) {
                    textSizePx = textSize;
                } else {
                    textSizePx = textSize / 3.0f * 2;
                }
            }
            paint.setTextSize(textSizePx);
            paint.setTextAlign(Paint.Align.CENTER);
            float bounds = paint.measureText(text);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            if (fontId != 0) {
                Typeface fontTypeface = ResourcesCompat.getFont(getContext(), fontId);
                paint.setTypeface(fontTypeface);
                paint.setFakeBoldText(true);
            }
            // Subtracting half of (bottom + top) from the centre puts the baseline so the glyph
            // box is centred vertically on the dial.
            canvas.drawText(text, viewSize / 2.0f,
                    viewSize / 2.0f - (fontMetrics.bottom + fontMetrics.top) / 2, paint);
            if (showUnit) {
                paint.setTextSize(paint.getTextSize() * 0.7f);
                // The 70 % mark is anchored at the right edge of the measured number and at the
                // raw centre line, so it sits raised beside the digits rather than on their
                // baseline.
                canvas.drawText("\"", viewSize / 2.0f + bounds / 2, viewSize / 2.0f, paint);
            }
        }
        // Runs after drawing, so the angle computed here is what the next onDraw shows.
        updateSweepAngle();
    }

    private void drawProgressBackward(Canvas canvas) {
        if (progressLineWidth == 0) {
            progressLineWidth = density * 2;
        }
        paint.setStrokeWidth(progressLineWidth);
        paint.setStyle(Style.STROKE);
        paint.setColor(bgColor);
        // The backward background is a full 360° circle starting at -86, i.e. 4° clockwise of the
        // top, with no gap.
        canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, viewSize - dotRadius * 1.2f,
                viewSize - dotRadius * 1.2f), -86, 360, false, paint);
        paint.setStyle(Style.FILL);
        float startPointX = (float)(viewSize / 2+(viewSize / 2 - ringInset) * Math.sin(-4f * Math.PI / 180));
        float startPointY = (float)(viewSize / 2- (viewSize / 2 - ringInset) * Math.cos(-4f * Math.PI / 180));
        canvas.drawCircle(startPointX, startPointY, density * 1, paint);
        paint.setStyle(Style.STROKE);
        if (useGradient != 0) {
            shaderMatrix.setTranslate(viewSize / 2, viewSize / 2);
            rotateMatrix.setRotate(270, 0, 0);
            shaderMatrix.setConcat(shaderMatrix, rotateMatrix);
            sweepGradient.setLocalMatrix(shaderMatrix);
            paint.setShader(sweepGradient);
        } else {
            paint.setColor(progressColor);
        }
        if (showProgressDot) {
            // With the dot shown the arc starts 4° clockwise of the top and sweeps -sweepAngle -
            // 9: sweepAngle -90 gives 81°, ending at Canvas angle 355.
            canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, viewSize - dotRadius * 1.2f,
                    viewSize - dotRadius * 1.2f), 274, -sweepAngle - 9, false, paint);
        } else {
            canvas.drawArc(new RectF(dotRadius * 1.2f, dotRadius * 1.2f, viewSize - dotRadius * 1.2f,
                    viewSize - dotRadius * 1.2f), 270, -sweepAngle,false, paint);
        }
        paint.setShader(null);
        if (showProgressDot) {
            paint.setStyle(Style.FILL);
            // Both backward dots match the stroke thickness instead of using dotRadius.
            float radius = progressLineWidth / 2;
            startPointX = (float)(viewSize / 2+(viewSize / 2 - ringInset) * Math.sin((360+4) * Math.PI / 180));
            startPointY = (float)(viewSize / 2- (viewSize / 2 - ringInset) * Math.cos((360+4) * Math.PI / 180));
            canvas.drawCircle(startPointX, startPointY, radius, paint);
            paint.setStrokeWidth(0);
            // The angle 356 - sweepAngle turns clockwise as time passes; sweepAngle -90 gives 446,
            // i.e. 86° from the top, next to the arc end at Canvas 355.
            startPointX = (float)(viewSize / 2+(viewSize / 2 - ringInset) * Math.sin((360+(-4) - sweepAngle) * Math.PI / 180));
            startPointY = (float)(viewSize / 2- (viewSize / 2 - ringInset) * Math.cos((360+(-4) - sweepAngle) * Math.PI / 180));
            canvas.drawCircle(startPointX, startPointY, radius, paint);
        }
        if (showText) {
            paint.setStrokeWidth(0);
            paint.setStyle(Style.FILL);
            paint.setColor(textColor);
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            if (textSize == 0) {
                if (text.trim().length() < 3) {
                    textSizePx = viewSize / 2.0f;
                } else {
                    textSizePx = viewSize / 5.0f * 2;
                }
            } else {
                if (text.trim().length() < 3) {
                    textSizePx = textSize;
                } else {
                    textSizePx = textSize / 3.0f * 2;
                }
            }
            paint.setTextSize(textSizePx);
            paint.setTextAlign(Paint.Align.CENTER);
            float bounds = paint.measureText(text);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            if (fontId != 0) {
                Typeface fontTypeface = ResourcesCompat.getFont(getContext(), fontId);
                paint.setTypeface(fontTypeface);
                paint.setFakeBoldText(true);
            }
            canvas.drawText(text, viewSize / 2.0f,
                    viewSize / 2.0f - (fontMetrics.bottom + fontMetrics.top) / 2, paint);
            if (showUnit) {
                paint.setTextSize(paint.getTextSize() * 0.7f);
                canvas.drawText("\"", viewSize / 2.0f + bounds / 2, viewSize / 2.0f, paint);
            }
        }
        updateSweepAngle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths share the ring, text and angle-update steps and differ only in arc direction,
        // gaps and dot placement.
        if (progressDirection == 1) {
            drawProgressForward(canvas);
        } else {
            drawProgressBackward(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden, so layout parameters cannot resize the dial;
        // only setWidth before measurement changes it.
        setMeasuredDimension(viewSize, viewSize);
    }

    private void updateSweepAngle() {
        if (updateEnabled) {
            // Text "0" forces a full ring regardless of elapsed time, so the last count shows a
            // closed circle.
            if (text.equals("0")) {
                sweepAngle = -360;
            } else {
                sweepAngle = -passedMillis * degreesPerMillis;
            }
        }
    }

    private static final String STATE_PASSED = "passed_millisecond";
    private static final String STATE_OF = "super";

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState; the parent's own state is
        // restored from the nested entry at the end.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable(STATE_OF);
        passedMillis = bundle.getLong(STATE_PASSED);
        // The shown number is rebuilt from elapsed time: 30 s with 1500 ms passed leaves 28500 ms,
        // and (28500 + 999) / 1000 gives 29.
        long leftMillis = durationSeconds * 1000 - passedMillis;
        long count = (leftMillis + 999) / 1000;
        text = String.valueOf(count);
        updateSweepAngle();
        invalidate();
        super.onRestoreInstanceState(superState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so it can be handed back unchanged on
        // restore.
        bundle.putParcelable(STATE_OF, super.onSaveInstanceState());
        bundle.putLong(STATE_PASSED, passedMillis);
        return bundle;
    }

    /*******************
     * 以下方法为外部函数
     ******************/

    public void setWidth(int width) {
        // Nothing here requests a new layout or redraw, so the size applies only when the view is
        // next measured and drawn.
        viewSize = width;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setColor(int color) {
        progressColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setProgressLineWidth(float width) {
        progressLineWidth = width;
    }

    public void setTextTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public void setShowProgressDot(boolean showProgressDot) {
        this.showProgressDot = showProgressDot;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setSpeed(int durationSeconds) {
        this.durationSeconds = durationSeconds;
        // One millisecond is taken off the total, so the ring closes just before the full
        // duration: 30 s gives 360 / 29999 ≈ 0.012° per ms. A duration of 0 divides by -1, giving
        // -360° per ms.
        degreesPerMillis = 360f / (durationSeconds * 1000 - 1);
    }

    public void setProgressDirection(int progressDirection) {
        this.progressDirection = progressDirection;
    }

    public void setCountChangeListener(CountChangeListener l) {
    }

    public void setOnCountdownEndListener(CountdownEndListener l) {
    }

    public interface CountChangeListener {
    }

    public interface CountdownEndListener {
    }

}
