/*
 * Shows home-screen notices as a vertical ticker. startWithList rebuilds one TextView child per
 * notice, and the inherited ViewFlipper timer swaps the children every INTERVAL with the slide
 * animations set in init. The startFlipping override is the single gate, so both startWithList and
 * outside callers skip flipping when there are fewer than two children. Calling startWithList
 * again stops the old cycle first, so the list can be replaced at any time.
 */
package com.dp0086.dqzb.head.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dp0086.dqzb.head.model.Head_F_Info;

import java.util.List;

/**
 * 首页滚动公告：每条公告一行，自下而上轮流显示
 */
public class MarqueeView extends ViewFlipper {

    /**
     * Milliseconds between flips, passed to setFlipInterval.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // The new line enters from one own height below (Y from 1 to 0 of its height) while the
        // old one leaves upward (0 to -1), so both move up together.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the shown notices with one line per entry, in list order. A single notice stays
     * still; two or more start flipping.
     */
    public void startWithList(List<Head_F_Info.ContentBean.NoticeBean> notices) {
        // Stopping first keeps the old timer from flipping while the children are removed and
        // re-added.
        stopFlipping();
        removeAllViews();
        for (Head_F_Info.ContentBean.NoticeBean notice : notices) {
            TextView tv = new TextView(getContext());
            tv.setText(notice.getTitle());
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Goes through the override below, so an empty or single-item list does not flip.
        startFlipping();
    }

    /**
     * Flips only when there is more than one notice, so a single notice does not slide out and
     * back in.
     */
    @Override
    public void startFlipping() {
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
