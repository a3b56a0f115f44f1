/*
 * Holds a promo link's text and address and passes it between components as a Parcel. The Parcel
 * constructor reads the two strings back in the order writeToParcel writes them.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop's promo link: the text shown and the page it opens.
 */
public class PromptRO implements Parcelable {

    private String text;
    private String url;

    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument constructor.
     */
    public PromptRO() {}

    protected PromptRO(Parcel in) {
        text = in.readString();
        url = in.readString();
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // text is written before url; swapping the order on one side alone would swap the two
        // fields on read.
        dest.writeString(text);
        dest.writeString(url);
    }

    public static final Creator<PromptRO> CREATOR = new Creator<PromptRO>() {
        @Override
        public PromptRO createFromParcel(Parcel in) {
            return new PromptRO(in);
        }

        @Override
        public PromptRO[] newArray(int size) {
            return new PromptRO[size];
        }
    };
}
