/*
 * Toggles a PopupWindow from a click on the button: a click shows it when hidden and dismisses it
 * when showing, and does nothing before a popup view is set. Each set call dismisses any open
 * popup and builds a new full-width window around the given view; root decides whether it drops
 * below the button or sits at the bottom of the window holding root. The button's selected state
 * follows the window, set when shown and cleared by the dismiss listener however it closes.
 */
package com.dp0086.dqzb.util.popupbutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * 筛选按钮：点击弹出（再点收起）设置好的弹窗。
 * setPopupView 的弹窗出现在按钮下方；setPopupView2 的弹窗出现在给定根布局的底部。
 * 弹窗打开时按钮处于 selected 状态。
 */
public class PopupButton extends Button implements PopupButtonListener {

    private PopupWindow popupWindow;
    /**
     * Set by setPopupView2: the popup then shows at the bottom of this view instead of under the
     * button.
     */
    private View root;

    public PopupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    return;
                }
                if (popupWindow.isShowing()) {
                    hidePopup();
                } else {
                    showPopup();
                }
            }
        });
    }

    /**
     * 设置在按钮下方弹出的内容
     */
    public void setPopupView(View view) {
        // Clearing root makes later shows drop below the button, even after setPopupView2 was
        // used.
        root = null;
        createPopup(view);
    }

    /**
     * 设置在 root 底部弹出的内容
     */
    public void setPopupView2(View view, View root) {
        this.root = root;
        createPopup(view);
    }

    public void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void createPopup(View view) {
        // Dismissing the old window first runs its dismiss listener, which clears the selected
        // state before the window is replaced.
        hidePopup();
        // The last argument makes the window focusable, so it receives key events such as back,
        // which dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for touches outside the popup to close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onHide();
            }
        });
    }

    private void showPopup() {
        if (root != null) {
            popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(this);
        }
        onShow();
    }

    @Override
    public void onHide() {
        setSelected(false);
    }

    @Override
    public void onShow() {
        setSelected(true);
    }
}
