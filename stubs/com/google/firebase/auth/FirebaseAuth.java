/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves. Sign-in
 * services are not rebuilt: it holds no accounts, so every sign-in fails and no user is signed in.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseException("No account for the " + credential.provider + " credential"));
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
