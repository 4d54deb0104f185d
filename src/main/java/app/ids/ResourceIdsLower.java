package app.ids;

/**
 * These names repeat fields of ResourceIdsUpper with different values; always qualify them by
 * class.
 */
public class ResourceIdsLower {

    public static int resLowerA = 2131820544;
    public static int resLowerB = 2131820551;
    public static int resLowerC = 2131820554;
    public static int resLowerD = 2131820559;
    public static int resLowerE = 2131820560;
    public static int resLowerF = 2131820563;
    public static int resLowerG = 2131820565;
    public static int resLowerH = 2131820566;

    // Named raw resources, read from the generated R: Lottie animations and sound effects.
    public static int fireIntro = R.raw.fire_intro;
    public static int fireLoop = R.raw.fire_loop;
    public static int goalBurst = R.raw.goal_burst;
    /** Played when a workout is finished. */
    public static int soundForKeyZero = R.raw.sound_workout_done;
    public static int soundForKeyOne = R.raw.sound_key_one;
    public static int soundForKeyTwo = R.raw.sound_key_two;
    public static int soundForKeyThree = R.raw.sound_key_three;
    public static int soundForKeyFour = R.raw.sound_key_four;
}
