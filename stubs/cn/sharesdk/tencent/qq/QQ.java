/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ): a Platform named "QQ";
 * shares and sign-ins through it end with onCancel (see Platform).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
