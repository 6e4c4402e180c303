/*
 * Shows a raw resource as an animated GIF through android.graphics.Movie, or as a still Drawable
 * when the stream doesn't decode as a movie. setGIFResource decodes, picks one of the two sources,
 * resets the start time and asks for a new layout and a redraw. onMeasure sizes the view to the
 * chosen source plus padding. onDraw picks the frame from elapsed time modulo the duration, scales
 * it to fit, and asks for the next frame while the view is visible.
 */
package com.dp0086.dqzb.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 GIF 资源的 View（android.graphics.Movie，调用方需关闭硬件加速）。
 * 资源不是 GIF 时按普通图片静态显示。
 */
public class GifView extends View {

    private Movie movie;
    private Drawable still;
    private long movieStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGIFResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        movie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // still is cleared when a movie decodes, so onMeasure and onDraw use one source only.
        still = movie == null ? getResources().getDrawable(resId) : null;
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        } else if (still != null) {
            // Intrinsic sizes are -1 for drawables that have none; those count as 0.
            w = Math.max(still.getIntrinsicWidth(), 0);
            h = Math.max(still.getIntrinsicHeight(), 0);
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            long now = SystemClock.uptimeMillis();
            // 0 means not yet started; the first draw after setGIFResource sets the start time.
            if (movieStart == 0) {
                movieStart = now;
            }
            // A duration of 0 would make the modulo divide by zero, so 1000 ms is used instead.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - movieStart) % duration));
            // The frame is scaled to fit the content area and centred in it.
            float availW = getWidth() - getPaddingLeft() - getPaddingRight();
            float availH = getHeight() - getPaddingTop() - getPaddingBottom();
            // Example: a 200 x 100 content area and a 50 x 50 movie give scale min(4, 2) = 2, a
            // 100 x 100 frame, and an x offset of 50.
            float scale = Math.min(availW / movie.width(), availH / movie.height());
            canvas.save();
            canvas.translate(getPaddingLeft() + (availW - movie.width() * scale) / 2f,
                    getPaddingTop() + (availH - movie.height() * scale) / 2f);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            // Only a visible view keeps asking for the next frame.
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            still.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            still.draw(canvas);
        }
    }
}
