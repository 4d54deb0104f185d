/*
 * Parcelable hint record keyed by a string, with a label, styled text built from HTML, a level, a
 * position and an optional target class. setLabelAndHtml fills the label and text after
 * construction and returns the same object so calls can chain. writeToParcel and the Parcel
 * constructor handle the same six fields in the same order, so all of them round-trip through a
 * Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

public class Hint implements Parcelable {
    private String key;
    private String label;
    private Spanned text;
    private int level = 0;
    private int position = 0;
    private Class targetClass;

    public Hint(String key) {
        this.key = key;
    }

    public Hint(String key, Class className) {
        this.key = key;
        this.targetClass = className;
    }

    public static final Creator<Hint> CREATOR = new Creator<Hint>() {
        @Override
        public Hint createFromParcel(Parcel in) {
            return new Hint(in);
        }

        @Override
        public Hint[] newArray(int size) {
            return new Hint[size];
        }
    };

    /**
     * Read order must match writeToParcel exactly: key, label, text, level, position, then the
     * target class.
     */
    protected Hint(Parcel in) {
        key = in.readString();
        label = in.readString();
        text = (Spanned) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        level = in.readInt();
        position = in.readInt();
        // The class goes through writeValue and is read back with Hint's class loader; the null
        // target left by Hint(String) is written and read as null.
        targetClass = (Class) in.readValue(Hint.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
        TextUtils.writeToParcel(text, dest, flags);
        dest.writeInt(level);
        dest.writeInt(position);
        dest.writeValue(targetClass);
    }

    public Spanned getText() {
        return text;
    }

    public int getLevel() {
        return level;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public Hint setLabelAndHtml(boolean isRtl, String label, String html) {
        this.label = label;
        if(isRtl) {
            // For right-to-left text, the HTML is prefixed with the right-to-left mark entity, so
            // the text takes that direction even when it begins with neutral or left-to-right
            // characters.
            text = Html.fromHtml("&#8207;" + html);
        }
        else {
            text = Html.fromHtml(html);
        }

        return this;
    }
}
