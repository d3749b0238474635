/*
 * Exposes a native string method whose implementation comes from a loaded library.
 */
package com.zalrezo.ndkdemo.ndkdemo;

public class MainActivity {
    public static native String stringFromJNI() ;

    static {
        // Runs once during class initialization, before any call to stringFromJNI.
        System.loadLibrary("native-lib");
    }
}
