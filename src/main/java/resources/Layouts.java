package resources;

/**
 * Layout ids of the step counter's notification, read from the generated R.
 */
public final class Layouts {
    public static int notification = R.layout.step_notification;
    public static int notificationCollapsed = R.layout.step_notification_collapsed;

    private Layouts() {
    }
}
