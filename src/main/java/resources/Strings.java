package resources;

/**
 * String ids by the names its callers use, read from the generated R.
 */
public final class Strings {
    public static int added_label = R.string.added_label;
    public static int channelName = R.string.channel_name;
    public static int notificationTitle = R.string.notification_title;
    public static int reportSettingsTitle = R.string.report_settings_title;
    public static int titleTraining = R.string.title_training;
    public static int today = R.string.today;
}
