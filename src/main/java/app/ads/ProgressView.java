/*
 * Contract for a view-backed indicator that is given a color, a maximum time, visibility and time
 * updates.
 */
package app.ads;

import android.view.View;

public interface ProgressView {


  public void setColor(int color);


  public void setMaxTime(float maxTime);


  View getView();


  public void setVisible(boolean visible);


  public void setTimeChanged(float time);
}
