/*
 * Holds one shop's part of an order: its ids, audit strings, shipping data, line entries, sum,
 * posId, provision and shop name. It passes all of them through a Parcel as a flat sequence, with
 * the entries nested through OrderEntry.CREATOR. The Parcel constructor and writeToParcel must
 * stay field-for-field in the same order. toString prints every field, including each entry's own
 * toString, for logging.
 */
package pl.com.fendedor.api.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderShopEntry implements Parcelable {

    private long id;
    private String created;
    private String modified;
    private String createdBy;
    private String modifiedBy;
    private long shopId;
    private long shippingId;
    /**
     * Shipping price and sum are floats while provision is a double, and the parcel methods use
     * the matching width: writeFloat for the first two, writeDouble for provision.
     */
    private float shippingPrice;
    private List<OrderEntry> entries;
    private float sum;
    private int posId;
    private double provision;
    private String shopName;

    public OrderShopEntry() {
    }

    /**
     * Each read matches the write at the same position in writeToParcel: long, four strings, two
     * longs, float, typed list, float, int, double, string. Adding a field means adding it at the
     * same place in both methods.
     */
    protected OrderShopEntry(Parcel in) {
        id = in.readLong();
        created = in.readString();
        modified = in.readString();
        createdBy = in.readString();
        modifiedBy = in.readString();
        shopId = in.readLong();
        shippingId = in.readLong();
        shippingPrice = in.readFloat();
        // Rebuilds the list through OrderEntry.CREATOR; writeTypedList writes a null list as a
        // length of -1, and createTypedArrayList turns that back into null, so a null entries list
        // survives a round trip.
        entries = in.createTypedArrayList(OrderEntry.CREATOR);
        sum = in.readFloat();
        posId = in.readInt();
        provision = in.readDouble();
        shopName = in.readString();
    }

    public static final Creator<OrderShopEntry> CREATOR = new Creator<OrderShopEntry>() {
        @Override
        public OrderShopEntry createFromParcel(Parcel in) {
            return new OrderShopEntry(in);
        }

        @Override
        public OrderShopEntry[] newArray(int size) {
            return new OrderShopEntry[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShippingId() {
        return shippingId;
    }

    public void setShippingId(long shippingId) {
        this.shippingId = shippingId;
    }

    public float getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(float shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller change this entry.
     */
    public List<OrderEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<OrderEntry> entries) {
        this.entries = entries;
    }

    public float getSum() {
        return sum;
    }

    public void setSum(float sum) {
        this.sum = sum;
    }

    public int getPosId() {
        return posId;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public double getProvision() {
        return provision;
    }

    public void setProvision(double provision) {
        this.provision = provision;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in the same order as the Parcel constructor. The flags argument is unused here
        // because only primitives, strings and the typed list are written.
        parcel.writeLong(id);
        parcel.writeString(created);
        parcel.writeString(modified);
        parcel.writeString(createdBy);
        parcel.writeString(modifiedBy);
        parcel.writeLong(shopId);
        parcel.writeLong(shippingId);
        parcel.writeFloat(shippingPrice);
        // Writes the size and then each OrderEntry through its own writeToParcel; the constructor
        // reads it back with OrderEntry.CREATOR.
        parcel.writeTypedList(entries);
        parcel.writeFloat(sum);
        parcel.writeInt(posId);
        parcel.writeDouble(provision);
        parcel.writeString(shopName);
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes, while numbers and the entries list are not;
        // a null string prints as 'null'.
        return "OrderShopEntry{" +
                "id=" + id +
                ", created='" + created + '\'' +
                ", modified='" + modified + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", modifiedBy='" + modifiedBy + '\'' +
                ", shopId=" + shopId +
                ", shippingId=" + shippingId +
                ", shippingPrice=" + shippingPrice +
                ", entries=" + entries +
                ", sum=" + sum +
                ", posId=" + posId +
                ", provision=" + provision +
                ", shopName='" + shopName + '\'' +
                '}';
    }
}
