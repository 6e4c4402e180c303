/*
 * Stand-in for WaveView (com.john.waveview): draws water filled to a progress (0-100, from the
 * layout attribute app:progress, else 50) whose top is two moving sine waves, a pale one behind a
 * stronger one, while the view is on screen.
 */
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final long FRAME_MILLIS = 30;

    private final int progress;
    private final Paint abovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint belowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;

    private final Runnable move = new Runnable() {
        @Override
        public void run() {
            phase += 0.15f;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int value = attrs != null ? attrs.getAttributeIntValue(APP_NAMESPACE, "progress", 50) : 50;
        progress = Math.max(0, Math.min(100, value));
        abovePaint.setColor(Color.WHITE);
        abovePaint.setAlpha(200);
        belowPaint.setColor(Color.WHITE);
        belowPaint.setAlpha(90);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(move, FRAME_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(move);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float level = height * (100 - progress) / 100f;
        float amplitude = Math.min(height / 20f, 12 * getResources().getDisplayMetrics().density);
        drawWave(canvas, width, height, level, amplitude, phase + (float) Math.PI, belowPaint);
        drawWave(canvas, width, height, level, amplitude, phase, abovePaint);
    }

    private void drawWave(Canvas canvas, int width, int height, float level, float amplitude, float shift, Paint paint) {
        path.reset();
        path.moveTo(0, height);
        double k = 2 * Math.PI / width;
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(k * x + shift));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
