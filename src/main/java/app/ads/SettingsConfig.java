/*
 * AdContent subclass carrying a second title, a URL and a second timeout, each with a getter and a
 * setter. create is a plain factory.
 */
package app.ads;

public class SettingsConfig extends AdContent {
     public String title2;

       public int timeout2;

    public String url;

       public SettingsConfig() {

            // timeout2 starts at 60 until setTimeout2 changes it, and no range is enforced.
            timeout2 = 60;
    }

    public static SettingsConfig create() {

        return new SettingsConfig();
    }

        public String getTitle2() {

        return this.title2;
    }

    public String getUrl() {

        return this.url;
    }

        public int getTimeout2() {

        return this.timeout2;
    }

    public void setTimeout2(int timeout) {

        this.timeout2 = timeout;
    }

    public void setTitle2(String title) {

        this.title2 = title;
    }

    public void setUrl(String url) {

        this.url = url;
    }
}
