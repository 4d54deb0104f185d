/*
 * Shows a banner ad in any activity whose layout has the ad container. Once the base class has set
 * the content view, it looks up the container, creates a helper that loads the banner into it, and
 * forwards pause, resume and destroy to that helper.
 */
package splits.splitstraining.dothesplits.splitsin30days.base;

import android.os.Bundle;
import android.widget.LinearLayout;

import unnamed.BannerAdHelper;

public abstract class BannerAdActivity extends BaseActivity {

    private BannerAdHelper bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the layout set by the base class is already inflated
        // when the container is looked up.
        initBannerAd();
    }

    @Override
    protected void onDestroy() {
        // The helper is null when the layout had no container, so each lifecycle hook checks for
        // it before forwarding.
        BannerAdHelper bannerAdHelper = bannerAd;
        if (bannerAdHelper != null) {
            bannerAdHelper.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BannerAdHelper bannerAdHelper = bannerAd;
        if (bannerAdHelper != null) {
            bannerAdHelper.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        BannerAdHelper bannerAdHelper = bannerAd;
        if (bannerAdHelper != null) {
            bannerAdHelper.resume();
        }
        super.onResume();
    }

    public final void initBannerAd() {
        // Container for the banner ad; layouts without it show no banner.
        LinearLayout adLayout = (LinearLayout) findViewById(2131296391);
        if (adLayout != null) {
            bannerAd = new BannerAdHelper();
            BannerAdHelper bannerAdHelper = bannerAd;
            if (bannerAdHelper != null) {
                bannerAdHelper.loadBanner(this, adLayout);
            }
        }
    }
}
