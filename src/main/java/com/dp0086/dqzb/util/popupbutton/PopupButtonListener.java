/*
 * Callbacks that report when a popup button is hidden or shown.
 */
package com.dp0086.dqzb.util.popupbutton;

public interface PopupButtonListener {
    void onHide();
    void onShow();
}
