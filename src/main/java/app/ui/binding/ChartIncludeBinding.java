/*
 * Binds a layout that holds a single LineChart. inflate adds the layout straight into a required
 * parent and then binds that parent, so the binding's root is the caller's view rather than one
 * created here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import resourceids.LayoutIds;
import app.ids.ViewIds;

public final class ChartIncludeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LineChart chart;

  private ChartIncludeBinding(@NonNull View rootView, @NonNull LineChart chart) {
    this.rootView = rootView;
    this.chart = chart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the argument named, before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated views to parent, which
    // is why parent itself is searched next.
    inflater.inflate(LayoutIds.chartInclude, parent);
    return bind(parent);
  }

  @NonNull
  public static ChartIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.lineChart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      return new ChartIncludeBinding(rootView, chart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
