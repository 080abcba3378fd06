package co.zalmera.pro.update_app;

import android.content.Context;

import app.binding.installer.ApkInstaller;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import j.p.c.g_2;

import timber.log.Timber;

public final class UpdateListener extends FirebaseMessagingService {
    public final static String CLASS_NAME = UpdateListener.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            g_2.a("remoteMessage");
            throw null;
        }

        super.onMessageReceived(remoteMessage);
        Timber.d(CLASS_NAME, "update listener invoked");

        ApkInstaller apkInstaller = ApkInstaller.INSTANCE;
        Context applicationContext = getApplicationContext();
        g_2.a(applicationContext, "applicationContext");
        apkInstaller.install(applicationContext);
    }
}
