/*
 * Receives updated purchases as a List, plus purchase-specific and inherited general error codes.
 */
package billing.listeners;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesCallback extends BaseCallback {
  void onPurchaseError(String errorCode);

  void onPurchasesUpdated(List<Purchase> purchases);
}
