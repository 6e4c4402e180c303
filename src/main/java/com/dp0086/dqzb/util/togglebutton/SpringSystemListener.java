/*
 * Hooks run before and after each integration step of a rebound spring system.
 */
package com.dp0086.dqzb.util.togglebutton;

import com.facebook.rebound.BaseSpringSystem;

public interface SpringSystemListener {

    void onBeforeIntegrate(BaseSpringSystem spring);

    void onAfterIntegrate(BaseSpringSystem spring);
}
