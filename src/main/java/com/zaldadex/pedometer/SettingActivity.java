/*
 * Loads the native library "core" when the class initializes, records whether that worked, and
 * forwards calls to native methods.
 */
package com.zaldadex.pedometer;

public class SettingActivity {
    protected native void a();

    protected native void b();

    public void resetNative() {
        b();
    }

    public void configure(int str_len) {
        i(165, 66, str_len);
        a();
    }


    private static boolean libraryLoaded = false;

    static {
        // A failed load is swallowed and leaves libraryLoaded false; native calls would then throw
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("core");
            libraryLoaded = true;
        } catch (Throwable e) {
        }
    }

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public native float u(int value, int t);

    public native float g();

    protected native void i(int i, int j, int k);
}
