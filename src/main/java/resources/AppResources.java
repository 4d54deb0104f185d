package resources;

/**
 * The app.ids holders under the name the explore screen uses.
 */
public final class AppResources {
    public static class DrawableRes extends app.ids.DrawableRes {
    }

    public static class ResourceIds extends app.ids.ResourceIds {
    }
}
