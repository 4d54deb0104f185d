/*
 * Java wrappers around native methods in the zoecore library, which the static block loads once
 * and records in a loaded flag. Each public method calls into native code only when loading
 * succeeded, and it catches and prints any Throwable. The readers return null when the library is
 * missing or the call fails, and decode then does nothing.
 */
package com.zj.lib.zoe;

import android.content.res.AssetManager;

public class ZoeUtils {

    private static native String getAllJsonNative(AssetManager objectObj, String config_path);

    private static native String readFileNative(String path);

    private static native void decodeNative(byte[] buf, int start, int end, long sampleRate);

    private static native void decodeAudioNative(byte[] buf, int start, int end, long sampleRate);

    private static native String stringTwistNative(String text, char[] info);

    /**
     * Only the static block writes this flag, once, when the class is initialised.
     */
    private static boolean loaded = false;

    static {
        try {
            // Any Throwable, including a failure to link the library, is caught, so class
            // initialisation itself never fails.
            System.loadLibrary("zoecore");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
            e.printStackTrace();
        }

    }

    public static String readAssetJson(AssetManager objectObj, String config_path) {
        try {
            if(loaded){
                return getAllJsonNative(objectObj, config_path);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Callers get null both when the library is not loaded and when the native read throws,
        // and cannot tell which happened.
        return null;
    }

    public static String readFile(String path) {
        try {
            if(loaded){
                return readFileNative(path);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // As with readAssetJson, null covers both a missing library and a failed native call.
        return null;
    }

    /**
     * When the library is missing or the native call throws, this returns normally with nothing
     * done, so callers get no sign of failure.
     */
    public static void decode(byte[] buf, int start, int end, long sampleRate) {
        try {
            if (loaded){
                decodeNative(buf, start, end, sampleRate);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
