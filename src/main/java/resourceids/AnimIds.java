package resourceids;

/**
 * Animation ids by the names its callers use, read from the generated R.
 */
public final class AnimIds {
    public static int slide_out_to_right = R.anim.slide_out_to_right;
    public static int stay_still = R.anim.stay_still;
}
