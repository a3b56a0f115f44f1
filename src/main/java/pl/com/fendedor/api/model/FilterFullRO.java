/*
 * Holds a list of filter parameters, current and original minimum and maximum prices, and a count.
 * The list and the four prices go through a parcel in a fixed order, and each FilterRO in the list
 * nests its own data in the same parcel. equals and hashCode are not overridden.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Without equals or hashCode overrides, two instances are equal only when they are the same
 * object.
 */
public class FilterFullRO implements Parcelable {

    private List<FilterRO> parameters;
    private float minPrice;
    private float maxPrice;
    private float originalMinPrice;
    private float originalMaxPrice;
    private int count;

    public FilterFullRO() {
        // Starts with an empty list so callers can add parameters without a null check.
        parameters = new ArrayList<>();
    }

    protected FilterFullRO(Parcel in) {
        // Unlike the no-argument constructor, this keeps whatever the parcel holds, which is null
        // if a null list was written.
        parameters = in.createTypedArrayList(FilterRO.CREATOR);
        minPrice = in.readFloat();
        maxPrice = in.readFloat();
        // All four prices are floats in the order min, max, original min, original max. Swapping
        // two reads on one side would swap the bounds silently.
        originalMinPrice = in.readFloat();
        originalMaxPrice = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each FilterRO writes its name, both value lists, count and flag through its own
        // writeToParcel.
        dest.writeTypedList(parameters);
        dest.writeFloat(minPrice);
        dest.writeFloat(maxPrice);
        dest.writeFloat(originalMinPrice);
        dest.writeFloat(originalMaxPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterFullRO> CREATOR = new Creator<FilterFullRO>() {
        @Override
        public FilterFullRO createFromParcel(Parcel in) {
            return new FilterFullRO(in);
        }

        @Override
        public FilterFullRO[] newArray(int size) {
            return new FilterFullRO[size];
        }
    };

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<FilterRO> getParameters() {
        return parameters;
    }

    public void setParameters(List<FilterRO> parameters) {
        this.parameters = parameters;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getOriginalMinPrice() {
        return originalMinPrice;
    }

    public void setOriginalMinPrice(float originalMinPrice) {
        this.originalMinPrice = originalMinPrice;
    }

    public float getOriginalMaxPrice() {
        return originalMaxPrice;
    }

    public void setOriginalMaxPrice(float originalMaxPrice) {
        this.originalMaxPrice = originalMaxPrice;
    }


    @Override
    public String toString() {
        return "FilterFullRO{" +
                ", parameters=" + parameters +
                ", minPrice=" + minPrice +
                ", maxPrice=" + maxPrice +
                '}';
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
