/*
 * Shows one local image file full screen, decoded at a reduced size so that it fits the display
 * without loading every pixel. The file path comes from the launching intent. A loading dialog is
 * shown for one second after the image is set.
 */
package com.dp0086.dqzb.issue.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.util.LoadingDialog;
import com.dp0086.dqzb.main.home.MyApplication;

/**
 * 图片放大界面
 *
 */
public class ImageMagnifyAty extends Activity{

    private ImageView imgShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_image_magnify);
        MyApplication.getInstance().addActivity(this);
        // The "img uri" extra is used as a file path, not a content URI, since it goes straight to
        // decodeFile.
        Bundle mExtras = getIntent().getExtras();
        imgShow = (ImageView) findViewById(R.id.id_image_magnify_show);

        if (mExtras != null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            String ChooseUri = mExtras.getString("img uri");
            // The first decode with this flag only fills outWidth and outHeight and returns no
            // bitmap, so the sample size can be picked before any pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(ChooseUri, options);
            int reqWidth = getResources().getDisplayMetrics().widthPixels;
            int reqHeight = getResources().getDisplayMetrics().heightPixels;
            int sampleSize = 1;
            // Doubles the sample size while the next halving would still leave either side at or
            // above the screen size. For example, a 4000x3000 image on a 1080x1920 screen stops at
            // 2, because 4000/4 = 1000 < 1080 and 3000/4 = 750 < 1920, and it decodes at
            // 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    || options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;

            // The file is decoded sampled down to near the screen size. A missing or unreadable
            // file gives null, which leaves the view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(ChooseUri, options);
            imgShow.setImageBitmap(bitmap);
        }
        // The image is already decoded and set at this point, so the dialog only shows for a fixed
        // 1000 ms, dismissed by a Handler on the main thread.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }
}
