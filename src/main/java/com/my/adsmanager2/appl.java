package com.my.adsmanager2;

import android.app.Application;
import android.content.Context;
import com.my.adsmanager.adsmanager;

/**
 * The application: keeps its context where the ad manager and the gallery read it, and copies the ad
 * unit ids from the database on start, since every ad call reads them.
 */
public class appl extends Application {
    /**
     * Null until onCreate sets it; reading it earlier gives null.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        adsmanager.Companion.call_firebase();
    }
}
