/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves. Sign-in
 * services are not rebuilt: a credential carries the user that it names, or none when it names none.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final FirebaseUser user;

    AuthCredential(String provider, FirebaseUser user) {
        this.provider = provider;
        this.user = user;
    }
}
