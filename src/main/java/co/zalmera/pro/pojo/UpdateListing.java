/*
 * Pairs a versionStatus string with a nested LatestVersion object, which Gson builds from the
 * latestVersion key using that class's own key mappings. Either field stays null when its key is
 * absent from the JSON.
 */
package co.zalmera.pro.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public final class UpdateListing {
    @Expose
    @SerializedName("versionStatus")
    public String versionStatus;
    @Expose
    @SerializedName("latestVersion")
    public LatestVersion latestVersion;

    public final String getVersionStatus() {
        return this.versionStatus;
    }
    public final void setVersionStatus(String versionStatus) {
        this.versionStatus = versionStatus;
    }

    public final LatestVersion getLatestVersion() {
        return this.latestVersion;
    }
    public final void setLatestVersion(LatestVersion latestVersion) {
        this.latestVersion = latestVersion;
    }
}
