/*
 * Adds completion and warning-message hooks to BaseCallback's onError.
 */
package billing.listeners;

public interface ProductCallback extends BaseCallback {
  void onDone();

  void onWarning(String warning);
}
