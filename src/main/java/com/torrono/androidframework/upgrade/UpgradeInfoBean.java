/*
 * Serializable holder for one upgrade reply: download URL, update strategy, update type, target
 * version and description, each a plain string with a getter and setter.
 */
package com.torrono.androidframework.upgrade;

import java.io.Serializable;

/**
 * 升级描述信息
 */
public class UpgradeInfoBean implements Serializable {

    /**
     * All fields are filled from the parsed server reply and are not checked here, so any of them
     * may be null.
     */
    private String apkUrl;
    private String updateStrategy;
    private String updateType;
    private String apkVersion;
    private String description;     //版本描述说明


    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateStrategy() {
        return updateStrategy;
    }

    public void setUpdateStrategy(String updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Prints all five fields. UpgradeHelper logs the bean through this string when a reply
        // arrives with an accepted code.
        return "UpgradeInfoBean{" +
                "apkUrl='" + apkUrl + '\'' +
                ", updateStrategy='" + updateStrategy + '\'' +
                ", updateType='" + updateType + '\'' +
                ", apkVersion='" + apkVersion + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
