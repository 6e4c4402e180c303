/*
 * Creates and immediately shows a full-screen loading popup. It inflates loading_state and starts
 * a fade animation on the root and a slide-in animation on the ll_popup panel. It then colours the
 * label white and shows the window centred over the given parent. Constructing the popup is enough
 * to display it; callers hide it with the inherited PopupWindow dismiss.
 */
package com.dp0086.dqzb.my.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp0086.dqzb.R;

public class LoadingPopWin extends PopupWindow {

    public LoadingPopWin(Context mContext, View parent) {

        View view = View.inflate(mContext, R.layout.loading_state, null);
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
        TextView loadingstate_text = (TextView) view.findViewById(R.id.loadingstate_text);
        loadingstate_text.setTextColor(mContext.getResources().getColor(R.color.white));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so key events such as Back still reach the window underneath.
        setFocusable(false);
        setOutsideTouchable(true);
        setContentView(view);
        // The parent view must already be attached to a window, because showAtLocation needs its
        // window token.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();

    }

}
