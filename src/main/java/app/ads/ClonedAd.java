/*
 * AdContent subclass with four extra string fields (an icon URL, a description, a URL and a title)
 * and a factory that builds one from an AdBanner.
 */
package app.ads;

public class ClonedAd extends AdContent {

               public String iconUrl2;

               public String description2;

               public String url;

               public String title3;

     public ClonedAd(AdConfig2 config) {

        super(config);
    }

    public static ClonedAd copyFrom(AdBanner ad) {

            // The clone reuses the banner's config and copies thirteen fields by plain assignment.
            // iconUrl2, description2, url and title3 stay null until their setters are called.
            ClonedAd clone = new ClonedAd(ad.getConfig());

            // If any of these fields holds a mutable object, that object is shared with the source
            // banner, so changing it through either ad affects both.
            clone.ctaText = ad.ctaText;
        clone.source = ad.source;
        clone.title = ad.title;
        clone.clickUrl = ad.clickUrl;
        clone.hasEndCard = ad.hasEndCard;
        clone.clickable = ad.clickable;
        clone.trackingUrl = ad.trackingUrl;
        clone.adType = ad.adType;
        clone.rating = ad.rating;
        clone.pageCount = ad.pageCount;
        clone.rewardText = ad.rewardText;
        clone.ctaLabel = ad.ctaLabel;
        clone.advertiser = ad.advertiser;

        return clone;
    }

       public void setDescription2(String description) {

        this.description2 = description;
    }


    public void setTitle3(String title) {

        this.title3 = title;
    }

    public String getIconUrl2() {

        return this.iconUrl2;
    }

    public String getUrl() {

        return this.url;
    }

    public String getDescription2() {

        return this.description2;
    }

    public String getTitle3() {

        return this.title3;
    }

    public void setIconUrl2(String iconUrl) {

        this.iconUrl2 = iconUrl;
    }

    public void setUrl(String url) {

        this.url = url;
    }
}
