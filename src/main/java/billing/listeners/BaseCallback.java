/*
 * Error hook taking an error code string, extended by most billing listener interfaces.
 */
package billing.listeners;

public interface BaseCallback {
  void onError(String errorCode);
}
