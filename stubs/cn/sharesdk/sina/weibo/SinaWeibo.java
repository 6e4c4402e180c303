/*
 * Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo.SinaWeibo): a Platform named "SinaWeibo";
 * shares and sign-ins through it end with onCancel (see Platform).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    /** The share contents; the code builds every platform's share with this class. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
