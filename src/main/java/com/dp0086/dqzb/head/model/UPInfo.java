package com.dp0086.dqzb.head.model;

/**
 * The newest app version the update check found: the package's file name, the path it is
 * downloaded from and its version number.
 */
public class UPInfo {

    private String packageName;
    private String packagePath;
    private String versionNO;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public void setVersionNO(String versionNO) {
        this.versionNO = versionNO;
    }
}
