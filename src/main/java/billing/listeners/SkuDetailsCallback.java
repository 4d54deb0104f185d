package billing.listeners;

import java.util.List;

/**
 * Besides onError, delivers a loaded details list or a separate details error code.
 */
public interface SkuDetailsCallback extends BaseCallback {
  void onSkuDetailsLoaded(List<com.android.billingclient.api.e_2> skuDetails);

  void onDetailsError(String errorCode);
}
