/*
 * Shows one image full screen in a pinch-zoom view, loading the URL from the "pic" extra through
 * the shared ImageLoader. It returns no result.
 */
package com.dp0086.dqzb.util;

import android.app.Activity;
import android.os.Bundle;

import com.dp0086.dqzb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowSinglePicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        PinchImageView pic = (PinchImageView)findViewById(R.id.pic);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("pic"),pic);
    }
}
