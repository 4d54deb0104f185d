/*
 * Exposes one shared static mode number through four checks, one for each value 0 to 3, so at most
 * one of them is true.
 */
package app.remote;

/**
 * Workout Env
 *
 */
public class EnvMode {

    /**
     * Assigned only here, so isMode0 is the check that holds.
     */
    private static int mode = 0;

    /**
     * 3D model
     */
    public static boolean isMode2(){
        return mode == 2;
    }

    public static boolean isMode0() {
        return mode == 0;
    }

    /**
     * Live Action
     */
    public static boolean isMode3() {
        return mode == 3;
    }

    public static boolean isMode1(){
        return mode == 1;
    }

}
