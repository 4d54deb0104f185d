package app.stepcounter;

import java.util.Random;

/**
 * One Random shared by the step counter for PendingIntent request codes, so each notification
 * gets its own intent.
 */
public final class RandomIds {

    private static final Random RANDOM = new Random();

    private RandomIds() {
    }

    public static Random getRandom() {
        return RANDOM;
    }
}
