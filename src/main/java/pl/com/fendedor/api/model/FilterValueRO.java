/*
 * Holds one filter value with its product count and moves it as a Parcel. equals and hashCode
 * agree because both use only value. Two objects with the same value but different counts are
 * therefore equal and hash alike in sets and maps.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value of a filter with the number of matching products.
 */
public class FilterValueRO implements Parcelable {

    private String value;
    private int count;

    public FilterValueRO() {}

    /**
     * Reads value, then count, the order writeToParcel uses.
     */
    protected FilterValueRO(Parcel in) {
        value = in.readString();
        count = in.readInt();
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    /**
     * Only value decides equality, so the same value from another response matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterValueRO)) return false;
        FilterValueRO that = (FilterValueRO) o;
        // Null-safe: two null values are equal, while a null value and a non-null value are not.
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0, which matches equals treating two nulls as equal.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeInt(count);
    }

    public static final Creator<FilterValueRO> CREATOR = new Creator<FilterValueRO>() {
        @Override
        public FilterValueRO createFromParcel(Parcel in) {
            return new FilterValueRO(in);
        }

        @Override
        public FilterValueRO[] newArray(int size) {
            return new FilterValueRO[size];
        }
    };
}
