/*
 * Attachable holding one AdSnapshot listener; getState returns 1 when a listener is set and 0 when
 * it is null.
 */
package app.ads;

public class ListenerSlot extends Attachable {

  public AdSnapshot listener;

  public static ListenerSlot create() {
    return new ListenerSlot();
  }

  @Override
  public int getState() {
    return this.listener == null ? 0 : 1;
  }


  public void setListener(AdSnapshot adSnapshot) {
    this.listener = adSnapshot;
  }


  public AdSnapshot getListener() {
    return this.listener;
  }
}
