package androidx.lifecycle.data.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One image of a frame animation and how long it shows (the "speed" of the frame config).
 */
@Keep
public class ActionFrame implements Serializable {
    private String url;
    // How long the frame shows, in milliseconds
    private long rate;

    public ActionFrame(String url, long rate) {
        this.url = url;
        this.rate = rate;
    }

    public ActionFrame(String url, int rate) {
        this(url, (long) rate);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getRate() {
        return rate;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }
}
