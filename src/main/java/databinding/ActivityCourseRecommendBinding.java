/*
 * Binds five child views of an already inflated layout to typed final fields. bind looks each view
 * up by id in a fixed order and casts it, and only when all five are found does it pass them, with
 * the root, to the private constructor. There is no inflate method here, so callers inflate the
 * layout themselves, hand its root to bind, and later get that root back from getRoot.
 */
package databinding;

/**
 * Binds activity_course_recommend: close icon, the two header texts, the course list and the done button.
 */
public final class ActivityCourseRecommendBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout; bind throws ClassCastException if the root is
     * of another type.
     */
    private final android.widget.LinearLayout rootView;

    public final android.widget.ImageView coverImage;

    public final android.widget.TextView dateText;

    public final android.widget.TextView nameText;

    public final androidx.recyclerview.widget.RecyclerView itemList;

    public final android.widget.TextView titleText;

    /**
     * Private, so every instance comes from bind and each field holds a view that was actually
     * found.
     */
    private ActivityCourseRecommendBinding(final android.widget.LinearLayout rootView, final android.widget.ImageView coverImage, final android.widget.TextView dateText, final android.widget.TextView nameText, final androidx.recyclerview.widget.RecyclerView itemList, final android.widget.TextView titleText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.dateText = dateText;
        this.nameText = nameText;
        this.itemList = itemList;
        this.titleText = titleText;
    }

    @java.lang.Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    public static ActivityCourseRecommendBinding bind(final android.view.View view) {
        // id is reassigned before each lookup so that missing reports the id that failed. For
        // example, if cover_image is found but date_text is not, the message names date_text and
        // the three later views are never looked up.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.cover_image;
        android.widget.ImageView coverImage = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (coverImage == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.date_text;
        android.widget.TextView dateText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (dateText == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.name_text;
        android.widget.TextView nameText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (nameText == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.item_list;
        androidx.recyclerview.widget.RecyclerView itemList = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (itemList == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.title_text;
        android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }
        // The root is cast only here, after all five children were found.
        return new ActivityCourseRecommendBinding((android.widget.LinearLayout) view, coverImage, dateText, nameText, itemList, titleText);
    }

    /**
     * Builds the exception but does not throw it, so each call site writes throw missing(...) and
     * the branch visibly ends.
     */
    private static NullPointerException missing(android.view.View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
