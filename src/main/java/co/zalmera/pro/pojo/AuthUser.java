/*
 * Immutable holder for a user's picture, name, access token and email, with each final field tied
 * by @SerializedName to a JSON key of the same name. The constructor sets all four values once,
 * and afterwards they are only read through the getters.
 */
package co.zalmera.pro.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class AuthUser {

    @SerializedName(value = "picture")
    public final String picture;

    @SerializedName(value = "name")
    public final String name;

    @SerializedName(value = "accessToken")
    public final String accessToken;

    @SerializedName(value = "email")
    public final String email;

    public AuthUser(String picture, String name, String accessToken, String email) {
        this.picture = picture;
        this.name = name;
        this.accessToken = accessToken;
        this.email = email;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getEmail() {
        return this.email;
    }
}
