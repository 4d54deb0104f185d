/*
 * Parcelable group of hints with a title, subtitle, note and index. The parcel constructor reads
 * title, subtitle, note, index and then the hint list, in exactly the order that writeToParcel
 * writes them, so the two must change together.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WorkoutSection implements Parcelable {
    private String note = "";
    private List<Hint> items;
    private int index;
    private String title = "";
    private String subtitle = "";

    public static final Creator<WorkoutSection> CREATOR = new Creator<WorkoutSection>() {
        @Override
        public WorkoutSection createFromParcel(Parcel in) {
            return new WorkoutSection(in);
        }

        @Override
        public WorkoutSection[] newArray(int size) {
            return new WorkoutSection[size];
        }
    };

    protected WorkoutSection(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        note = in.readString();
        index = in.readInt();
        // writeList stores each Hint as a Parcelable value, and here each one is recreated through
        // Hint's CREATOR using this class's loader.
        items = in.readArrayList(WorkoutSection.class.getClassLoader());
    }

    /**
     * The arguments put subtitle before title, unlike the fields; the hint list is stored as given
     * and not copied, so later changes to it show through getItems.
     */
    public WorkoutSection(int index, String subtitle, String title, String note, List<Hint> hints) {
        this.note = note;
        this.index = index;
        this.title = title;
        this.items = hints;
        this.subtitle = subtitle;
    }

    public int getIndex() {
        return index;
    }

    public List<Hint> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(note);
        dest.writeInt(index);
        dest.writeList(items);
    }
}
