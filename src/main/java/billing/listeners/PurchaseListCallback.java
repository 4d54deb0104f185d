/*
 * Delivers loaded Purchase objects as an ArrayList, with separate SKU and general error hooks.
 */
package billing.listeners;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public interface PurchaseListCallback extends BaseCallback {
  void onPurchasesLoaded(ArrayList<Purchase> purchases);

  void onSkuError(String errorCode);
}
