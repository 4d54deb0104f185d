package resources;

/**
 * Layout ids of the step counter's notification, read from the generated R.
 */
public final class Layouts {
    public static int notification = R.layout.step_notification;
    public static int notificationCollapsed = R.layout.step_notification_collapsed;
    public static int itemTraining = R.layout.item_training;
    public static int itemTrainingRtl = R.layout.item_training_rtl;

    private Layouts() {
    }
}
