/*
 * Base for objects attached to an AdContainer owner, each reporting an integer state through
 * getState.
 */
package app.ads;

public abstract class Attachable {

  public AdContainer owner;

  public void setOwner(AdContainer adContainer) {
    this.owner = adContainer;
  }

  public AdContainer getOwner() {
    return this.owner;
  }

  public abstract int getState();
}
