package model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of the permission guide (type 1 battery protection, 2 auto-start): the maker page it
 * opens, the guide page shown first (url, mode -2 skips the network checks), the app it is for,
 * and how far the user got (clicked, actionState).
 */
public class GuideParams implements Parcelable {
    public int type;
    public Intent intent;
    public String url;
    public int mode;
    public String packageName;
    public int versionCode;
    public boolean clicked;
    public int actionState;

    public GuideParams(int type) {
        this.type = type;
    }

    public boolean isProtectGuide() {
        return type == 1;
    }

    public boolean isAutoStartGuide() {
        return type == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(intent, flags);
        dest.writeString(url);
        dest.writeInt(mode);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeInt(clicked ? 1 : 0);
        dest.writeInt(actionState);
    }

    public static final Creator<GuideParams> CREATOR = new Creator<GuideParams>() {
        @Override
        public GuideParams createFromParcel(Parcel in) {
            GuideParams params = new GuideParams(in.readInt());
            params.intent = in.readParcelable(Intent.class.getClassLoader());
            params.url = in.readString();
            params.mode = in.readInt();
            params.packageName = in.readString();
            params.versionCode = in.readInt();
            params.clicked = in.readInt() == 1;
            params.actionState = in.readInt();
            return params;
        }

        @Override
        public GuideParams[] newArray(int size) {
            return new GuideParams[size];
        }
    };
}
