/*
 * Receives Firebase Cloud Messaging push messages and answers each one the same way. It logs the
 * event, then passes the application context to ApkInstaller.INSTANCE.install, so every non-null
 * message starts the install step whatever its payload holds.
 */
package co.zalmera.pro.update_app;

import android.content.Context;

import app.binding.installer.ApkInstaller;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class UpdateListener extends FirebaseMessagingService {
    public final static String CLASS_NAME = UpdateListener.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Intrinsics.checkNotNullParameter itself throws on a null message, so the superclass and
        // the installer never see it.
        if (remoteMessage == null) {
            Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
            throw null;
        }

        super.onMessageReceived(remoteMessage);
        Timber.d(CLASS_NAME, "update listener invoked");

        ApkInstaller apkInstaller = ApkInstaller.INSTANCE;
        Context applicationContext = getApplicationContext();
        apkInstaller.install(applicationContext);
    }
}
