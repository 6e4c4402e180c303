/*
 * Stand-in for KProgressHUD (com.kaopiz.kprogresshud): a small progress dialog, a spinner on a
 * dark rounded box over a dimmed window, shown and dismissed by the screens while they wait for a
 * reply.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private boolean cancellable;
    private int animationSpeed = 1;
    private float dimAmount;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The only style is the spinner. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /** Whether the back key closes the dialog. */
    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /** How fast the spinner turns: 1 is one turn a second, 2 twice as fast. */
    public KProgressHUD setAnimationSpeed(int scale) {
        this.animationSpeed = scale;
        return this;
    }

    /** How much the window behind darkens, 0 to 1. */
    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog buildDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout box = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#b0000000"));
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        int size = (int) (40 * density);
        box.addView(new SpinView(context, animationSpeed), new FrameLayout.LayoutParams(size, size));
        d.setContentView(box);

        d.setCancelable(cancellable);
        d.setCanceledOnTouchOutside(false);
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = dimAmount;
        window.setAttributes(attributes);
        return d;
    }

    /** Twelve bars fading round a circle; the brightest bar steps on while attached. */
    static class SpinView extends View {
        private static final int BARS = 12;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final long frameMillis;
        private int step;

        private final Runnable turn = new Runnable() {
            @Override
            public void run() {
                step = (step + 1) % BARS;
                invalidate();
                postDelayed(this, frameMillis);
            }
        };

        SpinView(Context context, int speed) {
            super(context);
            frameMillis = 1000 / (BARS * Math.max(1, speed));
            init();
        }

        private void init() {
            paint.setColor(Color.WHITE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            postDelayed(turn, frameMillis);
        }

        @Override
        protected void onDetachedFromWindow() {
            removeCallbacks(turn);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float outer = Math.min(cx, cy);
            float inner = outer / 2f;
            paint.setStrokeWidth(outer / 6f);
            for (int i = 0; i < BARS; i++) {
                int age = (step - i + BARS) % BARS;
                paint.setAlpha(255 - age * 200 / BARS);
                canvas.save();
                canvas.rotate(i * 360f / BARS, cx, cy);
                canvas.drawLine(cx, cy - inner, cx, cy - outer + paint.getStrokeWidth(), paint);
                canvas.restore();
            }
        }
    }
}
