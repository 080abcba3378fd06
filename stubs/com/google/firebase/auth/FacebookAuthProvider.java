/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com");
    }
}
