/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves. Sign-in
 * services are not rebuilt: it checks no password and keeps no account store. A sign-in succeeds
 * for a credential that names a user, who is then the current user, and fails for one that names none.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.user == null) {
            return Tasks.forException(new FirebaseException("The " + credential.provider + " credential names no user"));
        }
        FirebaseUser user = credential.user;
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
