/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves. The ID token is a
 * JWT: the credential names the user of its claims name, email and picture. Its signature is not
 * checked. A missing or unreadable ID token names no user.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        FirebaseUser user = null;
        try {
            byte[] payload = Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            String picture = claims.optString("picture", null);
            user = new FirebaseUser(claims.optString("name", null), claims.optString("email", null),
                    picture == null ? null : Uri.parse(picture));
        } catch (Exception e) {
            // no token, or no JWT: the credential names no user
        }
        return new AuthCredential("google.com", user);
    }
}
