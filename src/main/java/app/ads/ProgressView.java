package app.ads;

import android.view.View;

/**
 * Progress indicator contract; time values are floats passed as maximum and current.
 */
public interface ProgressView {


  public void setColor(int i);


  public void setMaxTime(float f);


  View getView();


  public void setVisible(boolean z);


  public void setTimeChanged(float f);
}
