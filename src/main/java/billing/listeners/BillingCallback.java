/*
 * Reports either a connected BillingClient or a failure code; does not extend BaseCallback.
 */
package billing.listeners;

import com.android.billingclient.api.BillingClient;

public interface BillingCallback {
  void onConnected(BillingClient client);

  void onFailure(String errorCode);
}
