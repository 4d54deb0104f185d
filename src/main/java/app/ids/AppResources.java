package app.ids;

/**
 * One entry point to the app.ids holders: each nested class is the holder of the same name, so
 * AppResources.ColorIds.x and ColorIds.x are the same field.
 */
public final class AppResources {
    public static int closeIcon = R.drawable.close_icon;
    public static int promoBackgroundDark = R.drawable.promo_background_dark;
    public static int promoBackgroundLight = R.drawable.promo_background_light;
    /** Twelve month names, January first. */
    public static int MonthNames = R.array.month_names;
    /** Seven one-letter day names, Sunday first. */
    public static int WeekdayNames = R.array.weekday_names;

    public static class ColorIds extends app.ids.ColorIds {
    }

    public static class LayoutIds {
        public static int activity_plan_complete_feel = R.layout.activity_plan_complete_feel;
    }

    public static class DrawableRes extends app.ids.DrawableRes {
        /** Days in the fixed plan: the program runs 30 days. */
        public static final int DAY_LIMIT = 30;
        /** Level 0, the first plan (workout 300). */
        public static final int DEFAULT_LEVEL = 0;
    }

    public static class ResourceIds extends app.ids.ResourceIds {
    }

    public static class ResourceIdsLower extends app.ids.ResourceIdsLower {
    }

    public static class ResourceIdsUpper extends app.ids.ResourceIdsUpper {
    }

    public static class ViewIds extends app.ids.ViewIds {
    }

    /** Screen change animations. */
    public static final class Transition {
        public static int enterAnim = R.anim.open_enter_side;
        public static int exitAnim = R.anim.open_exit_side;
    }
}
