/*
 * Describes one named filter with two lists of FilterValueRO, a count and a hasMore flag. Fields
 * move through a parcel in a fixed order, with the flag stored as a byte. Equality and hashing use
 * only the name, so filters are matched by name whatever their values.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FilterRO implements Parcelable {

    private String name;
    private List<FilterValueRO> values;
    private List<FilterValueRO> allValues;
    private int count;
    private boolean hasMore;

    public FilterRO() {
        // Both lists start empty here. After a parcel round trip either can be null if null was
        // written.
        values = new ArrayList<>();
        allValues = new ArrayList<>();
    }

    protected FilterRO(Parcel in) {
        name = in.readString();
        values = in.createTypedArrayList(FilterValueRO.CREATOR);
        allValues = in.createTypedArrayList(FilterValueRO.CREATOR);
        count = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false. Any nonzero byte reads back as
        // true.
        hasMore = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FilterValueRO> getValues() {
        return values;
    }

    public void setValues(List<FilterValueRO> values) {
        this.values = values;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<FilterValueRO> getAllValues() {
        return allValues;
    }

    public void setAllValues(List<FilterValueRO> allValues) {
        this.allValues = allValues;
    }

    @Override
    public String toString() {
        return "FilterRO{" +
                "name='" + name + '\'' +
                ", values=" + values +
                ", allValues=" + allValues +
                ", count=" + count +
                ", hasMore=" + hasMore +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterRO)) return false;

        FilterRO filterRO = (FilterRO) o;

        // Only name is compared, so two filters with the same name but different values or counts
        // are equal. A HashSet keeps just one per name. name must be set before equals or hashCode
        // is called, since both dereference it.
        return name.equals(filterRO.name);

    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(values);
        dest.writeTypedList(allValues);
        dest.writeInt(count);
        dest.writeByte((byte) (hasMore ? 1 : 0));
    }

    public static final Creator<FilterRO> CREATOR = new Creator<FilterRO>() {
        @Override
        public FilterRO createFromParcel(Parcel in) {
            return new FilterRO(in);
        }

        @Override
        public FilterRO[] newArray(int size) {
            return new FilterRO[size];
        }
    };
}
