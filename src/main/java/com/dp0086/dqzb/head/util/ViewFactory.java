package com.dp0086.dqzb.head.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Makes the image pages of the ad banners.
 */
public class ViewFactory {

    /**
     * A page showing the picture at url; with no url the page stays empty.
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (url != null) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        return imageView;
    }
}
