package com.dp0086.dqzb.head.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyConnection;
import com.dp0086.dqzb.util.CommentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 新手指南: shows the guide picture of the app's server named by the "url" extra, at full width.
 */
public class HeadPicActivity extends CommentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_pic);
        setTitle("新手指南");
        ImageView head_pic_iv = (ImageView) findViewById(R.id.head_pic_iv);
        ImageLoader.getInstance().displayImage(MyConnection.url(getIntent().getStringExtra("url")), head_pic_iv);
    }
}
