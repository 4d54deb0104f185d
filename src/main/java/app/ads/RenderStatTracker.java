/*
 * Viewability tracker that fires once on render. When b is called with the view, it sends the
 * inherited stat and the render stat, each with value 1, using the view's context. It then logs
 * and calls d to stop itself, while c and e ignore their callbacks.
 */
package app.ads;

import android.view.View;

import com.my.target.Q0_2;
import com.my.target.p_2;

public final class RenderStatTracker extends p_2 {

  public final JourneyResult renderStat;

  public RenderStatTracker(Q0_2 viewSource, JourneyResult stat, JourneyResult renderStat) {
    super(viewSource, stat);
    this.renderStat = renderStat;
  }

  public static RenderStatTracker create(Q0_2 viewSource, JourneyResult stat, JourneyResult renderStat) {
    return new RenderStatTracker(viewSource, stat, renderStat);
  }

  @Override
  public void b(View view) {
    StatSender.sendStat(this.a, 1, view.getContext());
    StatSender.sendStat(this.renderStat, 1, view.getContext());
    AdLogger.d("ViewabilityTracker: RenderStatTracker", "Render tracked, kill self");
    d();
  }

  @Override
  public void c(boolean visible, float ratio, View view) {
  }

  @Override
  public void e() {
  }
}
