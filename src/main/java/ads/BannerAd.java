package ads;

/**
 * The banner ad slot screens hold; it is the ad SDK's banner, so BannerAdHolder loads and destroys
 * it directly.
 */
public class BannerAd extends adsdk.BannerAd {
}
