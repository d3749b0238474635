package com.zalrezo.langpool;

import android.os.Environment;

import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.localserver.LocalServer;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The app as the tests run it: before any network class loads, the local stand-in server starts on
 * this machine and the setting server|type-ip-address points every server role at it; the device
 * reports free storage, as a phone does.
 */
public class LocalServerApp extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        try {
            LocalServer.start(new File("stubs/server/content"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
