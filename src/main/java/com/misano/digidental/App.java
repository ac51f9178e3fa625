package com.misano.digidental;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

import net.gotev.uploadservice.UploadService;

/**
 * The application: prepares the storage and the upload service before the first screen, and
 * hands its context to helpers that have none of their own.
 */
public class App extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Hawk.init(this).build();
        UploadService.NAMESPACE = BuildConfig.APPLICATION_ID;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
