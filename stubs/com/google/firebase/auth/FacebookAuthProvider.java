/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves. The credential
 * names a user signed in with the access token; Firebase would fetch the profile from Facebook,
 * which can't be had here, so name, email and photo stay empty.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken == null ? null : new FirebaseUser(null, null, null));
    }
}
