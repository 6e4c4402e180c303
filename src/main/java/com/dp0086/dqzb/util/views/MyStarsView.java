/*
 * Five-star rating row: inflates five ImageViews, and setStarNum paints each one solid, half or
 * empty for ratings from 0.5 to 5.0 in half-star steps. Values are matched by exact float
 * equality. Any other value, such as 0, 3.2 or 5.5, leaves the stars as they were, because nothing
 * clears them first. Before the first setStarNum call, the images are whatever the layout
 * declares.
 */
package com.dp0086.dqzb.util.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dp0086.dqzb.R;

public class MyStarsView extends LinearLayout {
    /**
     * Star images from left to right; iv_star1 fills first.
     */
    private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;

    public MyStarsView(Context context) {
        this(context, null);
    }

    public MyStarsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyStarsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the stars are inflated once whether the view is built
        // from code or from XML.
        initView(context);
    }

    private void initView(Context context) {

        // Passing this as the root adds the stars as children of this view, so the lookups below
        // find them.
        View view = inflate(context, R.layout.stars_view, this);
        iv_star1 = view.findViewById(R.id.iv_star1);
        iv_star2 = view.findViewById(R.id.iv_star2);
        iv_star3 = view.findViewById(R.id.iv_star3);
        iv_star4 = view.findViewById(R.id.iv_star4);
        iv_star5 = view.findViewById(R.id.iv_star5);

    }

    /**
     * The pattern is floor(num) solid stars, then one half star when num ends in .5, then empty
     * stars: 3.5 gives three solid, a half on iv_star4 and one empty. Halves are exact in float,
     * so literals like 2.5f match, but a computed value such as 0.1f * 35 may not equal 3.5f, and
     * then nothing changes.
     */
    public void setStarNum(float num) {
        // 0.5 is the smallest handled value: only the first star shows half.
        if (num == 0.5f) {
            iv_star1.setImageResource(R.mipmap.stars_half);
            iv_star2.setImageResource(R.mipmap.stars_empty);
            iv_star3.setImageResource(R.mipmap.stars_empty);
            iv_star4.setImageResource(R.mipmap.stars_empty);
            iv_star5.setImageResource(R.mipmap.stars_empty);
        } else if (num == 1.0f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_empty);
            iv_star3.setImageResource(R.mipmap.stars_empty);
            iv_star4.setImageResource(R.mipmap.stars_empty);
            iv_star5.setImageResource(R.mipmap.stars_empty);
        } else if (num == 1.5f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_half);
            iv_star3.setImageResource(R.mipmap.stars_empty);
            iv_star4.setImageResource(R.mipmap.stars_empty);
            iv_star5.setImageResource(R.mipmap.stars_empty);
        } else if (num == 2.0f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_solid);
            iv_star3.setImageResource(R.mipmap.stars_empty);
            iv_star4.setImageResource(R.mipmap.stars_empty);
            iv_star5.setImageResource(R.mipmap.stars_empty);
        } else if (num == 2.5f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_solid);
            iv_star3.setImageResource(R.mipmap.stars_half);
            iv_star4.setImageResource(R.mipmap.stars_empty);
            iv_star5.setImageResource(R.mipmap.stars_empty);
        } else if (num == 3.0f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_solid);
            iv_star3.setImageResource(R.mipmap.stars_solid);
            iv_star4.setImageResource(R.mipmap.stars_empty);
            iv_star5.setImageResource(R.mipmap.stars_empty);
        } else if (num == 3.5f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_solid);
            iv_star3.setImageResource(R.mipmap.stars_solid);
            iv_star4.setImageResource(R.mipmap.stars_half);
            iv_star5.setImageResource(R.mipmap.stars_empty);
        } else if (num == 4.0f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_solid);
            iv_star3.setImageResource(R.mipmap.stars_solid);
            iv_star4.setImageResource(R.mipmap.stars_solid);
            iv_star5.setImageResource(R.mipmap.stars_empty);
        } else if (num == 4.5f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_solid);
            iv_star3.setImageResource(R.mipmap.stars_solid);
            iv_star4.setImageResource(R.mipmap.stars_solid);
            iv_star5.setImageResource(R.mipmap.stars_half);
        } else if (num == 5.0f) {
            iv_star1.setImageResource(R.mipmap.stars_solid);
            iv_star2.setImageResource(R.mipmap.stars_solid);
            iv_star3.setImageResource(R.mipmap.stars_solid);
            iv_star4.setImageResource(R.mipmap.stars_solid);
            iv_star5.setImageResource(R.mipmap.stars_solid);
        }
    }
}
