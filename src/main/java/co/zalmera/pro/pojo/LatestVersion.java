/*
 * Mutable record of one available release as read from JSON: versionCode, versionLog text,
 * download URL, MD5 checksum string and an updateMethod string. The fields carry @Expose and
 * @SerializedName keys and are public, with matching getters and setters, so Gson or a caller can
 * fill them directly.
 */
package co.zalmera.pro.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public final class LatestVersion {

    /**
     * This is a boxed Integer rather than an int, so a missing versionCode key leaves null instead
     * of 0, and callers that compare it must check for null first.
     */
    @Expose
    @SerializedName("versionCode")
    public Integer versionCode;
    @Expose
    @SerializedName("versionLog")
    public String versionLog;

    @Expose
    @SerializedName("apkUrl")
    public String apkUrl;

    @Expose
    @SerializedName("md5")
    public String md5;

    @Expose
    @SerializedName("updateMethod")
    public String updateMethod;

    public final Integer getVersionCode() {
        return this.versionCode;
    }
    public final void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public final String getVersionLog() {
        return this.versionLog;
    }
    public final void setVersionLog(String versionLog) {
        this.versionLog = versionLog;
    }
    public final String getApkUrl() {
        return this.apkUrl;
    }
    public final void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
    public final String getMd5() {
        return this.md5;
    }
    public final void setMd5(String md5) {
        this.md5 = md5;
    }
    public final String getUpdateMethod() {
        return this.updateMethod;
    }

    public final void setUpdateMethod(String updateMethod) {
        this.updateMethod = updateMethod;
    }


}
