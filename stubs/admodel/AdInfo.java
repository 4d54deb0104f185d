// Stand-in for the ad SDK's loaded-ad info (ad SDK not served): which network/source served the ad.
package admodel;

public class AdInfo {
    private final String source;

    public AdInfo(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "AdInfo{source=" + source + "}";
    }
}
