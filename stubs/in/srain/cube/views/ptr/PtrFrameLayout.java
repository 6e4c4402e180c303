/*
 * Stand-in for Ultra-Pull-To-Refresh's PtrFrameLayout (in.srain.cube.views.ptr): a frame whose
 * content can be pulled down while it is scrolled to its top; the content follows the finger at
 * half speed and springs back when released. dispatchTouchEventSupper passes an event on as a
 * plain ViewGroup would, without pulling.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    private float lastY;
    private float offset;
    private boolean pulling;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                pulling = false;
                offset = 0;
                content.animate().cancel();
                dispatchTouchEventSupper(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                if (offset > 0 || (dy > 0 && !content.canScrollVertically(-1))) {
                    if (!pulling) {
                        pulling = true;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEventSupper(cancel);
                        cancel.recycle();
                    }
                    offset = Math.max(0f, offset + dy / 2f);
                    content.setTranslationY(offset);
                    return true;
                }
                return dispatchTouchEventSupper(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    offset = 0;
                    content.animate().translationY(0).setDuration(200).start();
                    return true;
                }
                return dispatchTouchEventSupper(e);
            default:
                return dispatchTouchEventSupper(e);
        }
    }
}
