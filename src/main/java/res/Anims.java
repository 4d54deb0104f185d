/*
 * Exposes animation resource ids as static int fields, filled from R when the class loads. Callers
 * pass these ids wherever an animation resource is expected. Some names are aliases: closeEnter,
 * closeExit, openEnter and openExit hold the same ids as their matching *_side fields.
 */
package res;

/**
 * Animation ids by the names its callers use, read from the generated R.
 */
public class Anims {
    /**
     * The fields are not final, so reassigning an alias does not change its *_side twin.
     */
    public static int closeEnter = R.anim.close_enter_side;
    public static int closeExit = R.anim.close_exit_side;
    public static int close_enter_bottom = R.anim.close_enter_bottom;
    public static int close_enter_side = R.anim.close_enter_side;
    public static int close_exit_bottom = R.anim.close_exit_bottom;
    public static int close_exit_side = R.anim.close_exit_side;
    public static int openEnter = R.anim.open_enter_side;
    public static int openExit = R.anim.open_exit_side;
    public static int open_enter_bottom = R.anim.open_enter_bottom;
    public static int open_enter_side = R.anim.open_enter_side;
    public static int open_exit_bottom = R.anim.open_exit_bottom;
    public static int open_exit_side = R.anim.open_exit_side;
}
