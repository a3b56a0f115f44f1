/*
 * Holds one ordered product's name and unit price and moves it between screens as a Parcel. The
 * Parcel constructor reads the name and then the price, the same order writeToParcel writes them.
 */
package pl.com.fendedor.api.model.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bought product of an order with its unit price.
 */
public class OrderEntry implements Parcelable {

    private String name;
    private float price;

    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument constructor.
     */
    public OrderEntry() {}

    protected OrderEntry(Parcel in) {
        name = in.readString();
        price = in.readFloat();
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(price);
    }

    public static final Creator<OrderEntry> CREATOR = new Creator<OrderEntry>() {
        @Override
        public OrderEntry createFromParcel(Parcel in) {
            return new OrderEntry(in);
        }

        @Override
        public OrderEntry[] newArray(int size) {
            return new OrderEntry[size];
        }
    };
}
