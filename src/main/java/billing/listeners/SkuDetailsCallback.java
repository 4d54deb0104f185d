/*
 * Delivers loaded billing ProductDetails, with separate details and general error hooks.
 */
package billing.listeners;

import java.util.List;

public interface SkuDetailsCallback extends BaseCallback {
  void onSkuDetailsLoaded(List<com.android.billingclient.api.ProductDetails> skuDetails);

  void onDetailsError(String errorCode);
}
