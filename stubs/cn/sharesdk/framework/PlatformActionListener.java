/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework): the callbacks a share or
 * a third-party sign-in reports to. Here the service is not rebuilt, so only onCancel is heard.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
