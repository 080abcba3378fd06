/*
 * Message object that carries a package name, a version code, a status and a data string, each
 * bound by @SerializedName to a JSON key of the same name. The constructor sets all four values,
 * and the setters let a caller change them afterwards. The two string constants give fixed status
 * values, and the nested Companion holds no state.
 */
package co.zalmera.pro.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class WebBridgeModel {

    /**
     * These constants are plain strings with no link to the status field, and nothing here checks
     * that status holds one of them.
     */
    public static final String success = "success";

    public static final String failure = "failure";

    public WebBridgeModel(String packageName, String versionCode, String status, String data) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.status = status;
        this.data = data;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getVersionCode() {
        return this.versionCode;
    }

    public final void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    @SerializedName(
            value = "packageName"
    )
    public String packageName;

    @SerializedName(
            value = "versionCode"
    )
    public String versionCode;

    @SerializedName(
            value = "status"
    )
    public String status;

    @SerializedName(
            value = "data"
    )
    public String data;

    public static final WebBridgeModel.Companion Companion = new WebBridgeModel.Companion((DefaultConstructorMarker)null);

    public static final class Companion {

        /**
         * The marker argument is ignored, so passing null, as the static Companion field does, is
         * enough.
         */
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
