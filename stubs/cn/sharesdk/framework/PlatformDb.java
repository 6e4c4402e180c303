/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the account a platform holds after a
 * sign-in. No sign-in completes here, so it holds the platform name and no user.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    private String userId;
    private String userName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    boolean isValid() {
        return userId != null;
    }

    void removeAccount() {
        userId = null;
        userName = null;
    }
}
