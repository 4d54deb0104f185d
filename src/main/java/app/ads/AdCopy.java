/*
 * Concrete AdContent that defaults to the SMALL ad type, adds a locked flag, and can be built from
 * an AdSnapshot by copying a fixed subset of its fields.
 */
package app.ads;

public class AdCopy extends AdContent {

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean locked;

    /**
     * The no-argument super constructor runs first, so this overrides the inherited LARGE default.
     */
    public AdCopy() {
        setAdType(FlagSet.SMALL);
    }
    /**
     * Fields not copied here, such as description, images and category, keep their defaults, and
     * locked stays false.
     */
    public static AdCopy fromSnapshot(AdSnapshot adSnapshot) {
        AdCopy copy = new AdCopy();
        copy.setStatus(adSnapshot.statusText);
        copy.setCtaText(adSnapshot.ctaText);
        copy.setSource(adSnapshot.source);
        copy.setTitle(adSnapshot.title);
        copy.setClickUrl(adSnapshot.clickUrl);
        copy.setEndCard(adSnapshot.hasEndCard);
        copy.setClickable(adSnapshot.clickable);
        copy.setTrackingUrl(adSnapshot.trackingUrl);
        // Replaces the SMALL type set by the constructor with the snapshot's type.
        copy.setAdType(adSnapshot.adType);
        copy.setRating(adSnapshot.rating);
        copy.setPageCount(adSnapshot.pageCount);
        copy.setRewardText(adSnapshot.rewardText);
        copy.setCtaLabel(adSnapshot.ctaLabel);
        copy.setAdvertiser(adSnapshot.advertiser);


        return copy;

    }
}
