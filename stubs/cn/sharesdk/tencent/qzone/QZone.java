/*
 * Stand-in for ShareSDK's QQ zone platform (cn.sharesdk.tencent.qzone.QZone): a Platform named "QZone";
 * shares and sign-ins through it end with onCancel (see Platform).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
