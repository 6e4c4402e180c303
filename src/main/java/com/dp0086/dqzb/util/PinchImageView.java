package com.dp0086.dqzb.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片。单击和长按仍交给 setOnClickListener / setOnLongClickListener，
 * 双击在原始大小和两倍之间切换。
 */
public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * True while the view shows its own matrix; the scale type the caller chose is kept in
     * originalType and comes back on reset.
     */
    private boolean zooming;
    private ScaleType originalType;
    private Matrix baseMatrix;
    private Matrix currentMatrix;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        baseMatrix = new Matrix();
        currentMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                startZoom();
                float scale = getRelativeScale();
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                currentMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zooming && getRelativeScale() > 1f) {
                    reset();
                } else {
                    startZoom();
                    currentMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zooming && !scaleDetector.isInProgress()) {
                    currentMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A zoomed image can be dragged further towards an edge that is still outside the view, so a
     * ViewPager around it leaves the drag to the image until that edge is reached.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (!zooming || rect == null) {
            return false;
        }
        if (direction > 0) {
            return rect.right > getWidth() + 1;
        }
        return rect.left < -1;
    }

    /**
     * 恢复到未缩放时的显示
     */
    public void reset() {
        if (!zooming) {
            return;
        }
        zooming = false;
        if (originalType == ScaleType.MATRIX) {
            setImageMatrix(baseMatrix);
        } else {
            super.setScaleType(originalType);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A new scale type given by the caller ends the zoom and becomes the resting state.
        zooming = false;
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Also called by ImageView's own constructor, before init has run; reset does nothing then.
        reset();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        reset();
        super.setImageResource(resId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    /**
     * Takes over the matrix the current scale type shows, so zooming starts from what is on screen.
     */
    private void startZoom() {
        if (zooming) {
            return;
        }
        originalType = getScaleType();
        Drawable d = getDrawable();
        if (originalType == ScaleType.FIT_XY && d != null) {
            // FIT_XY stretches the drawable bounds instead of using a matrix.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()),
                    Matrix.ScaleToFit.FILL);
        } else {
            baseMatrix.set(getImageMatrix());
        }
        currentMatrix.set(baseMatrix);
        super.setScaleType(ScaleType.MATRIX);
        zooming = true;
    }

    /**
     * Keeps the scale between the resting size and MAX_SCALE times it, centres the image on an
     * axis where it is smaller than the view and otherwise keeps the view covered, then shows it.
     */
    private void applyMatrix() {
        float scale = getRelativeScale();
        if (scale < 1f) {
            currentMatrix.postScale(1f / scale, 1f / scale, getWidth() / 2f, getHeight() / 2f);
        } else if (scale > MAX_SCALE) {
            currentMatrix.postScale(MAX_SCALE / scale, MAX_SCALE / scale, getWidth() / 2f, getHeight() / 2f);
        }
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            currentMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(currentMatrix);
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        currentMatrix.mapRect(rect);
        return rect;
    }

    private float getRelativeScale() {
        return matrixScale(currentMatrix) / matrixScale(baseMatrix);
    }

    private static float matrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Matrices here only scale and translate, so MSCALE_X is the scale.
        return values[Matrix.MSCALE_X];
    }
}
