/*
 * Abstract holder for the data an ad needs to display: text, URLs, images, flags and sizes, each
 * reached through plain getters and setters that store values without checks. Only the three final
 * fields (config, settings, adConfig2) are fixed at construction. Both constructors end in the one
 * that takes an AdConfig2, which also derives settings from it. Only getCtaTextOrDefault computes
 * a result; every other method reads or writes a single field.
 */
package app.ads;

import com.my.target.l_2;

import media.AdMediaInfo;

public abstract class AdContent {

    /**
     * Numeric fields such as rating, duration, width, height and pageCount start at zero until a
     * setter runs.
     */
    public float rating;
    public final AdConfig config;
    /**
     * Unlike the String fields set to "" below, clickUrl, packageName, trackingUrl, imageUrl,
     * ctaText, title, iconUrl and domain start as null, so callers must handle null from their
     * getters.
     */
    public String clickUrl;
    public String packageName;
    public String category = "";
    public String rewardText = "";
    public String subtitle = "";
    public String description = "";
    public String trackingUrl;
    /**
     * Defaults to "web", so getCtaTextOrDefault gives "Visit" until the source is set to "store".
     */
    public String source = "web";
    public String statusText = "";
    public String imageUrl;
    public String ctaText;
    public String title;
    public String iconUrl;
    public ItemGroup companion;
    public AdMediaInfo iconImage;
    public AdMediaInfo mainImage;
    public l_2 videoSettings;

    /**
     * Derived from adConfig2 in the constructor and never replaced afterwards.
     */
    public final AdSettings2 settings;


    public AdConfig getConfig() {
        return config;
    }

    public String getPlacement() {
        return placement;
    }

    public String getAdMarkup() {
        return adMarkup;
    }

    public String getSource() {
        return source;
    }
    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String placement = "";
    public boolean enabled = true;
    public boolean hasEndCard;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getRewardText() {
        return rewardText;
    }

    public boolean hasEndCard() {
        return hasEndCard;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public float getRating() {
        return rating;
    }

    public AdSettings2 getSettings() {
        return settings;
    }

    public String getCategory() {
        return category;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    /**
     * Holds the AdConfig2 passed to the constructor, or AdConfig2.DEFAULT for the no-argument
     * constructor.
     */
    public final AdConfig2 adConfig2;

    public float getDuration() {
        return duration;
    }

    public AdMediaInfo getIconImage() {
        return iconImage;
    }

    public float duration;

    public String getTitle() {
        return title;
    }

    public AdMediaInfo getMainImage() {
        return mainImage;
    }

    public ItemGroup getCompanion() {
        return companion;
    }

    /**
     * Delegates so that every instance goes through the same field setup.
     */
    public AdContent() {
        this(AdConfig2.DEFAULT);
    }
    public String adMarkup = "";

    /**
     * The null check below is absent, so whatever cfg holds is stored and handed to
     * AdSettings2.create unchanged.
     */
    public AdContent(AdConfig2 cfg) {

        // Built from AdConfig.create() alone, not from cfg, so it does not reflect the AdConfig2
        // passed in.
        config = AdConfig.create();

        adConfig2 = cfg;
        // Reads adConfig2 after the previous line assigns it, so the settings are built from cfg;
        // Java rejects reading this blank final before it is assigned.
        settings = AdSettings2.create(adConfig2);
    }
    public boolean expanded = false;


    public int getHeight() {
        return height;
    }
    public int height;
    /**
     * Subclasses may replace this default; AdCopy sets SMALL in its constructor.
     */
    public FlagSet adType = FlagSet.LARGE;

    public boolean isClickable() {
        return clickable;
    }
    public boolean clickable = false;
    public String domain;

    public void setRating(float rating) {
        this.rating = rating;
    }
    /**
     * ctaLabel is a separate field from ctaText: it defaults to "" and has no source-based
     * fallback.
     */
    public String getCtaLabel() {
        return ctaLabel;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public void setMainImage(AdMediaInfo mainImage) {
        this.mainImage = mainImage;
    }
    public int pageCount;
    public String ctaLabel = "";

    public int getWidth() {
        return width;
    }

    public void setCompanion(ItemGroup o) {
        this.companion = o;
    }
    public int width;

    public void setWidth(int width) {
        this.width = width;
    }


    public void setDescription(String description) {
        this.description = description;
    }
    public String getDomain() {
        return domain;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }


    // Without an explicit CTA text, the label depends on the source.
    public String getCtaTextOrDefault() {
        // Only null triggers the fallback; an empty ctaText of "" is returned as is.
        String str = ctaText;
        if (str == null) {
            // Example: with ctaText null and source "store" the result is "Install"; with the
            // default source "web", any other value, or a null source, it is "Visit", because
            // "store".equals(null) is false.
            str = "store".equals(source) ? "Install" : "Visit";
        }
        return str;
    }
    public String advertiser = "";

    public String getAdvertiser() {
        return advertiser;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRewardText(String s) {
        this.rewardText = s;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
    public String disclaimer = "";

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Writes statusText, which is read back through getStatusText.
     */
    public void setStatus(String s) {
        this.statusText = s;
    }

    public void setAdvertiser(String str) {
        this.advertiser = str;
    }

    public void setIconImage(AdMediaInfo iconImage) {
        this.iconImage = iconImage;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Defaults to 0 and is stored as given; no range is enforced.
     */
    public int timeout = 0;

    public void setSource(String source) {
        this.source = source;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public FlagSet getAdType() {
        return adType;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setDisclaimer(String s) {
        this.disclaimer = s;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Writes the hasEndCard field that hasEndCard() returns.
     */
    public void setEndCard(boolean endCard) {
        this.hasEndCard = endCard;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCtaLabel(String ctaLabel) {
        this.ctaLabel = ctaLabel;
    }

    public void setVideoSettings(l_2 adSection) {
        this.videoSettings = adSection;
    }
    public l_2 getVideoSettings() {

        return videoSettings;
    }

    /**
     * Declared final so subclasses cannot change which AdConfig2 is reported.
     */
    public final AdConfig2 getAdConfig2() {
        return this.adConfig2;
    }
    public String getTrackingUrl() {
        return trackingUrl;
    }
    public void setAdType(FlagSet flagSet) {
        this.adType = flagSet;
    }
    public void setClickUrl(String url) {
        this.clickUrl = url;
    }
    public String getStatusText() {
        return this.statusText;
    }

    public void setAdMarkup(String adMarkup) {
        this.adMarkup = adMarkup;
    }
}
