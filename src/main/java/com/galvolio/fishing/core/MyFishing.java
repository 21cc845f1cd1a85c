package com.galvolio.fishing.core;

import android.app.Application;
import android.content.Context;

/**
 * The game's Application: keeps the application context for code that has none, and the id of
 * the current online session that the network watchdog runs under.
 */
public class MyFishing extends Application {

    private static Context appContext;

    /**
     * Id of the current online session; null while offline. A new value stops the watchdog of the
     * old one.
     */
    public static volatile String session;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
