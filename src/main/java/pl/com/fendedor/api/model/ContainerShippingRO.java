/*
 * Holds one shipping option, lets the client mark it selected, and moves it between screens as a
 * Parcel. Only selected has a setter; the other fields are filled by deserialization or by the
 * Parcel constructor.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import pl.com.fendedor.extras.Utilities;

/**
 * One shipping option of a shop in the cart. toString is the text the shipping spinner shows.
 */
public class ContainerShippingRO implements Parcelable {

    private long id;
    private String name;
    private float price;
    private boolean selected;

    public ContainerShippingRO() {}

    /**
     * Reads id, name, price and the selected byte in the order writeToParcel writes them, so
     * changing one side means changing the other.
     */
    protected ContainerShippingRO(Parcel in) {
        id = in.readLong();
        name = in.readString();
        price = in.readFloat();
        selected = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Example: the name Courier with price 12.5 gives "Courier - " followed by whatever
        // floatToPriceString makes of 12.5. A null name appears as the text null.
        return name + " - " + Utilities.floatToPriceString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeFloat(price);
        // selected travels as one byte, 1 or 0, and reads back as true for any non-zero byte.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<ContainerShippingRO> CREATOR = new Creator<ContainerShippingRO>() {
        @Override
        public ContainerShippingRO createFromParcel(Parcel in) {
            return new ContainerShippingRO(in);
        }

        @Override
        public ContainerShippingRO[] newArray(int size) {
            return new ContainerShippingRO[size];
        }
    };
}
