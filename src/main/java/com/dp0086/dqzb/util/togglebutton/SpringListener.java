/*
 * Callbacks for a rebound Spring: each update, coming to rest, activation, end-state change.
 */
package com.dp0086.dqzb.util.togglebutton;

import com.facebook.rebound.Spring;

public interface SpringListener {

    void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringActivate(Spring spring);

    void onSpringEndStateChange(Spring spring);
}
