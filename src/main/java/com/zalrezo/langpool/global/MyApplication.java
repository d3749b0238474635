package com.zalrezo.langpool.global;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context so that every class can reach it through
 * getContext().
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
