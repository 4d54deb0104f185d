/*
 * Prepares a loaded banner section. It runs the b_2.e processor over the banners, marks image,
 * icon and video preview media as cacheable, and passes the media it collects, with the slot id
 * and context, to a com.my.target.c call chain. An empty section is kept when its container is
 * active, with a listener that re-runs the processor on later myTarget banner sections. Otherwise
 * the empty section is rejected with a NO_ADS report.
 */
package app.ads;

import android.content.Context;

import com.my.target.l_2;

import java.util.ArrayList;
import java.util.List;

import media.AdMediaInfo;

public class AdSectionProcessor extends ResponseProcessor {

    public static AdSectionProcessor create() {

        return new AdSectionProcessor();
    }

    /**
     * This static field is read once at construction, so every instance works with the object
     * b_2.e held at that moment.
     */
    public final com.my.target.b_2 processor = com.my.target.b_2.e;

    public AdSectionProcessor() {

    }

    @Override
    public Attachable process(
            Attachable ad,
            AdLoadParams slot,
            ErrorReporter statTracker,
            Context context
    ) {
        // The ad must be a BannerSection; any other Attachable makes this cast throw
        // ClassCastException.
        return processSection((BannerSection) ad, slot, statTracker, context);
    }

    public BannerSection processSection(
            BannerSection section,
            AdLoadParams slot,
            ErrorReporter statTracker,
            Context context
    ) {
        List<AdBanner> banners = section.getBanners();
        // For an empty section, an active container keeps the section alive so later slot events
        // can fill it; otherwise null tells the caller that no ads were produced.
        if (banners.isEmpty()) {
                            AdContainer container = section.getContainer();
            if (container != null && container.isActive()) {
                
                subscribeToEvents(container);
                return section;
            }

                statTracker.report(AdError.NO_ADS);
            return null;
        }

        ArrayList<AdMediaInfo> imagesToCache = new ArrayList<>();
        // Images and icons are cached only for cache policies 0 and 1
        int cachePolicy = slot.getCachePolicy();
        boolean shouldCacheImages = cachePolicy == 0 || cachePolicy == 1;
                processor.e(banners, section.getOptions());

        for (AdBanner banner : banners) {
                        AdMediaInfo image = banner.getImage();
            if (image != null) {
                image.setCacheable(true);
                if (shouldCacheImages) {
                    imagesToCache.add(image);
                }
            }
                        AdMediaInfo icon = banner.getIcon();
            if (icon != null) {
                icon.setCacheable(true);
                if (shouldCacheImages) {
                    imagesToCache.add(icon);
                }
            }

                        l_2 videoBanner = banner.getVideoBanner();
            if (videoBanner != null) {
                AdMediaInfo videoPreview = videoBanner.e();
                videoPreview.setCacheable(true);
                if (shouldCacheImages) {
                    imagesToCache.add(videoPreview);
                }
            }

                        // AdChoices icons are queued whatever the cache policy, and unlike the
                        // other media they are not marked cacheable here.
                        AdMediaInfo adChoicesIcon = banner.getAdChoicesIcon();
            if (adChoicesIcon != null) {
                imagesToCache.add(adChoicesIcon);
            }
        }

        // The call is skipped when nothing was collected, for example with policy 2 and no
        // AdChoices icons.
        if (imagesToCache.size() > 0) {
            com.my.target.c.c(imagesToCache).a(slot.getSlotId(), null).f(context);
        }

        return section;
    }

    public final void subscribeToEvents(AdContainer container) {
        // Each call registers another listener. Events from other sources, or with
        // non-BannerSection ads, are ignored.
        container.addListener(event -> {

            AdSlot slot = (AdSlot) event;

            if (!slot.isMyTarget()) {
                return;
            }

            Attachable ad = slot.getAd();

            if (!(ad instanceof BannerSection)) {
                return;
            }

            BannerSection section = (BannerSection) ad;

            processor.e(section.getBanners(), section.getOptions());
        });
    }
}
