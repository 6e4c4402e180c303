/*
 * Full-screen viewer for one photo that lets the user delete it and reports the outcome to the
 * caller. onCreate reads the url and type extras and loads the image: local files go through
 * ImageDisplayer and network images through ImageLoader. Confirming deletion and pressing back
 * both finish with result code 1111, carrying isDelete "true" or "false" respectively.
 */
package com.dp0086.dqzb.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowSingleActivity extends Activity {
    /**
     * Used as the result code on every finish path.
     */
    private final int SingleImageResultCode = 1111;

    @Bind(R.id.photo)
    PinchImageView photo;
    @Bind(R.id.delete)
    ImageView delete;


    private DeleteDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlephoto);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("type");
        // type must be non-null, and values other than local and network show no image.
        if (type.equals("local")) {
            ImageDisplayer.getInstance(this).displayBmp(photo, "", url);
        } else if (type.equals("network")) {
            // Removes the thumbnail marker to load the full image, so "a_thumb.jpg" becomes
            // "a.jpg".
            ImageLoader.getInstance().displayImage(url.replace("_thumb.", "."), photo);
        }
    }


    @OnClick({R.id.delete})
    public void onClick() {
        dialog = new DeleteDialog(ShowSingleActivity.this,
                "确定删除图片吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position extra is echoed back only when the caller supplied one, so the
                // caller can tell which image to remove.
                if (getIntent().getStringExtra("position") == null) {
                    Intent intent = new Intent();
                    intent.putExtra("isDelete", "true");
                    setResult(SingleImageResultCode, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isDelete", "true");
                    intent.putExtra("position", getIntent().getStringExtra("position"));
                    setResult(SingleImageResultCode, intent);
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isDelete", "false");
        setResult(SingleImageResultCode, intent);
        finish();
    }
}
