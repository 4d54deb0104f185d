/*
 * Binds the list and the save button of the report-setting layout under a LinearLayout root, with
 * ids and the layout taken from res.R. inflate always inflates detached, optionally adds the root
 * to parent, and passes it to bind, which fails on the first missing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the activity_report_setting layout: the card list and the save button.
 */
public final class ActivityReportSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView btnSave;

    private ActivityReportSettingBinding(LinearLayout root, RecyclerView recyclerView, TextView btnSave) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.btnSave = btnSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityReportSettingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root, not parent. If
        // attachToParent is true with a null parent, addView throws NullPointerException.
        View view = inflater.inflate(res.R.layout.activity_report_setting, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityReportSettingBinding bind(@NonNull View view) {
        // id holds the lookup in progress, so the exception names the first missing view.
        int id = res.R.id.recyclerView;
        // No explicit cast: the generic return type of findChildViewById takes the type of the
        // local variable.
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = res.R.id.btnSave;
            TextView btnSave = ViewBindings.findChildViewById(view, id);
            if (btnSave != null) {
                // The root cast runs last and throws ClassCastException if the root is not a
                // LinearLayout.
                return new ActivityReportSettingBinding((LinearLayout) view, recyclerView, btnSave);
            }
        }
        // Reached only when a lookup failed. getResourceName throws Resources.NotFoundException
        // itself if the id has no resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
