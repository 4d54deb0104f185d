package res;

/**
 * String-array ids by the names its callers use, read from the generated R.
 */
public final class ArrayRes {
    public static int notifications = R.array.notifications;
}
