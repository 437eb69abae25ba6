// Stands in for AnimatedCircleLoadingView (com.github.jlmd.animatedcircleloadingview), under the
// shortened names the callers use: a() startDeterminate, setPercent(int), b() stopOk,
// c() stopFailure. A View drawing a grey ring with an arc for the percent done and the percent in
// the middle; it turns into a full green ring with a tick on success, a red ring with a cross on
// failure.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_OK = 2;
    private static final int STATE_FAILURE = 3;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state = STATE_IDLE;
    private int percent;

    public AnimatedCircleLoadingView(Context context) {
        this(context, null);
    }

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(0xFFDDDDDD);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
    }

    /** startDeterminate: shows 0 % and waits for setPercent. */
    public void a() {
        state = STATE_LOADING;
        percent = 0;
        postInvalidate();
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    /** stopOk */
    public void b() {
        state = STATE_OK;
        percent = 100;
        postInvalidate();
    }

    /** stopFailure */
    public void c() {
        state = STATE_FAILURE;
        postInvalidate();
    }

    /**
     * Each state is drawn as a still picture and a state change only redraws, unlike the library,
     * which animates the ring into each state.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_IDLE) {
            return;
        }
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(oval, ringPaint);
        int color = state == STATE_OK ? 0xFF4CAF50 : state == STATE_FAILURE ? 0xFFF44336 : 0xFF2196F3;
        arcPaint.setColor(color);
        float sweep = state == STATE_LOADING ? 360f * percent / 100 : 360f;
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
        float r = size / 4;
        if (state == STATE_LOADING) {
            textPaint.setColor(color);
            canvas.drawText(percent + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        } else if (state == STATE_OK) {
            canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, arcPaint);
            canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r / 2, arcPaint);
        } else {
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, arcPaint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, arcPaint);
        }
    }
}
