/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one share / sign-in target (WeChat,
 * Moments, Weibo, QQ, QZone). The outside service is not rebuilt: share() and showUser() end with
 * the listener's onCancel, posted on the main thread, and no account is ever stored.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private PlatformDb db;

    public abstract String getName();

    public PlatformDb getDb() {
        if (db == null) {
            db = new PlatformDb(getName());
        }
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's own client app would be used to sign in; no client is used here. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return getDb().isValid();
    }

    public void removeAccount(boolean removeCookie) {
        getDb().removeAccount();
    }

    /** The share is not carried out: the listener hears onCancel(ACTION_SHARE). */
    public void share(ShareParams params) {
        answerCancel(ACTION_SHARE);
    }

    /** The sign-in is not carried out: the listener hears onCancel(ACTION_USER_INFOR). */
    public void showUser(String account) {
        answerCancel(ACTION_USER_INFOR);
    }

    private void answerCancel(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(Platform.this, action);
            }
        });
    }

    /** What a share carries; SinaWeibo.ShareParams and the others are this class. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
