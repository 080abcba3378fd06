/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves. Sign-in
 * services are not rebuilt: the stand-in holds no accounts.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }
}
