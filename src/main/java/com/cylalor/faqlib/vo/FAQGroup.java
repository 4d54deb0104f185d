/*
 * Parcelable value object for one FAQ group: a title, key, content text, numeric id and a list of
 * FAQItem entries. writeToParcel and the Parcel constructor must read and write the fields in the
 * same order (title, key, content, id, items), or the values land in the wrong fields.
 */
package com.cylalor.faqlib.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FAQGroup implements Parcelable {

    private String title = "";
    private String key = "";
    private String content = "";
    private int id;
    private List<FAQItem> items;

    //for parcelable

    public static final Creator<FAQGroup> CREATOR = new Creator<FAQGroup>() {
        @Override
        public FAQGroup createFromParcel(Parcel in) {
            // Rebuilds through the protected Parcel constructor, which reads the fields in the
            // order writeToParcel wrote them.
            return new FAQGroup(in);
        }

        @Override
        public FAQGroup[] newArray(int size) {
            return new FAQGroup[size];
        }
    };

    /**
     * Arguments are stored as given: a null argument replaces the "" default, and the list is kept
     * by reference rather than copied.
     */
    public FAQGroup(int id, String key, String title, String content,List<FAQItem> items) {
        this.content = content;
        this.id = id;
        this.title = title;
        this.items = items;
        this.key = key;
    }

    protected FAQGroup(Parcel in) {
        title = in.readString();
        key = in.readString();
        content = in.readString();
        id = in.readInt();
        // readArrayList returns a new ArrayList, so an unparcelled group never shares its list
        // with the sender.
        items = in.readArrayList(FAQGroup.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public List<FAQItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(key);
        dest.writeString(content);
        dest.writeInt(id);
        // The list goes last, matching the final read in the Parcel constructor.
        dest.writeList(items);
    }
}
