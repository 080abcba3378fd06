/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves.
 */
package com.google.firebase.auth;

import android.net.Uri;

public interface FirebaseUser {
    Uri getPhotoUrl();

    String getDisplayName();

    String getEmail();
}
