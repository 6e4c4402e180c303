/*
 * Stacks a PinchImageView and a ClipBorderView over the same area. Both take the frame's geometry
 * from frameSize, frameLeft and frameTop, so the drawn frame and the cut region match. setbitmap
 * decodes a downsampled picture and fitFrame places it to cover the frame, and onLayout repeats
 * the fit whenever the size changes. clip renders the image view as currently zoomed and panned,
 * then cuts out the frame square.
 */
package com.dp0086.dqzb.my.setting.headimagechoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.util.PinchImageView;

/**
 * 头像裁剪：图片可缩放拖动，上面盖一个正方形取景框（框外变暗），clip() 取出框内的图片
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * Gap in dp between the frame and the left and right edges.
     */
    private static final int HORIZONTAL_PADDING = 20;

    private PinchImageView imageView;
    private ClipBorderView borderView;
    /**
     * Null until setbitmap runs; while it is null, fitFrame does nothing.
     */
    private Bitmap bitmap;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new PinchImageView(context);
        borderView = new ClipBorderView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The frame is drawn over the image; it takes no touches, so they reach the image.
        addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示要裁剪的本地图片（sourcePath）
     */
    public void setbitmap(ImageItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.sourcePath, options);
        // Large photos are decoded at a fraction of their size, about screen width.
        int target = getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // Doubles the sample while the short side at twice the sample still reaches screen width,
        // so the decoded short side stays at least that wide. For a 4000x3000 photo on a 1080-wide
        // screen: 3000/2=1500 gives sample 2, then 3000/4=750 stops, decoding 2000x1500. An
        // unreadable file reports -1 sizes and keeps sample 1.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(item.sourcePath, options);
        imageView.setImageBitmap(bitmap);
        // Called here as well as in onLayout, because the view may already be laid out and then no
        // changed layout pass would follow.
        fitFrame();
    }

    /**
     * 裁出取景框内的图片
     */
    public Bitmap clip() {
        // The image view fills the layout, so a bitmap of the layout's size uses the same
        // coordinates as the frame. The result is frameSize screen pixels square, not the
        // picture's own resolution.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(whole));
        int frame = frameSize();
        return Bitmap.createBitmap(whole, frameLeft(), frameTop(), frame, frame);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            fitFrame();
        }
    }

    /**
     * Scales the image so it just covers the frame, centred on it. That is the smallest the image
     * can be pinched to.
     */
    private void fitFrame() {
        // Before the first layout the width is 0, so the fit waits for onLayout.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        int frame = frameSize();
        // The larger ratio makes the shorter side equal the frame. With a 1000 frame and a
        // 2000x1500 bitmap, max(0.5, 0.667) scales it to about 1333x1000.
        float scale = Math.max((float) frame / bitmap.getWidth(), (float) frame / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centres the scaled image on the layout, which is also the frame's centre, since
        // frameLeft and frameTop centre the frame.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    private int frameSize() {
        // Width less the margin on both sides, capped by the height. At 1080 wide and density 3,
        // dp(20)=60, giving 960 when the height is larger.
        return Math.min(getWidth() - 2 * dp(HORIZONTAL_PADDING), getHeight());
    }

    private int frameLeft() {
        return (getWidth() - frameSize()) / 2;
    }

    private int frameTop() {
        return (getHeight() - frameSize()) / 2;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Darkens everything outside the frame and outlines the frame in white.
     */
    private class ClipBorderView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path maskPath = new Path();

        ClipBorderView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#AA000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int left = frameLeft();
            int top = frameTop();
            int size = frameSize();
            maskPath.reset();
            // EVEN_ODD turns the overlap of the two rectangles into a hole, so only the area
            // outside the frame is darkened.
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            maskPath.addRect(left, top, left + size, top + size, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            // The white outline is stroked on the frame's edge, the same square that clip cuts
            // out.
            canvas.drawRect(left, top, left + size, top + size, borderPaint);
        }
    }
}
