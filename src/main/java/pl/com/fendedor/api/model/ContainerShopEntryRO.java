/*
 * Holds one shop's share of a container: an id, the shop, lists of container entries and shipping
 * options, a delivery text and an error message. Android rebuilds it through CREATOR, which calls
 * the protected Parcel constructor; that constructor must read fields in the same order
 * writeToParcel writes them. equals and hashCode cover all six fields with null-safe checks, so
 * two copies made by a parcel round trip compare equal.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContainerShopEntryRO  implements Parcelable {

    private long id;
    private ShopPublicRO shop;
    private List<ContainerEntryRO> entries;
    private List<ContainerShippingRO> shippings;
    private String delivery;
    private String errorMessage;


    public ContainerShopEntryRO() {
        // Nothing to do
    }

    /**
     * Reads a long, a parcelable, two typed lists and two strings in the same order writeToParcel
     * writes them. Reordering one side without the other shifts every later read. The shop is read
     * with ShopPublicRO's class loader so the class named in the parcel can be found. A list
     * written as null comes back as null, not empty.
     */
    protected ContainerShopEntryRO(Parcel in) {
        id = in.readLong();
        shop = in.readParcelable(ShopPublicRO.class.getClassLoader());
        entries = in.createTypedArrayList(ContainerEntryRO.CREATOR);
        shippings = in.createTypedArrayList(ContainerShippingRO.CREATOR);
        delivery = in.readString();
        errorMessage = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ShopPublicRO getShop() {
        return shop;
    }

    public void setShop(ShopPublicRO shop) {
        this.shop = shop;
    }

    public List<ContainerEntryRO> getEntries() {
        return entries;
    }

    public void setEntries(List<ContainerEntryRO> entries) {
        this.entries = entries;
    }

    public List<ContainerShippingRO> getShippings() {
        return shippings;
    }

    public void setShippings(List<ContainerShippingRO> shippings) {
        this.shippings = shippings;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeParcelable writes the class name before the object, or a null marker, so a null
        // shop survives the round trip.
        dest.writeParcelable(shop, flags);
        // writeTypedList calls each element's own writeToParcel, so the entries and shippings are
        // nested in this same parcel.
        dest.writeTypedList(entries);
        dest.writeTypedList(shippings);
        dest.writeString(delivery);
        dest.writeString(errorMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray only sizes the
     * array; its slots start as null.
     */
    public static final Creator<ContainerShopEntryRO> CREATOR = new Creator<ContainerShopEntryRO>() {
        @Override
        public ContainerShopEntryRO createFromParcel(Parcel in) {
            return new ContainerShopEntryRO(in);
        }

        @Override
        public ContainerShopEntryRO[] newArray(int size) {
            return new ContainerShopEntryRO[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContainerShopEntryRO)) return false;

        ContainerShopEntryRO that = (ContainerShopEntryRO) o;

        if (id != that.id) return false;
        // Each reference field counts null as equal to null and unequal to anything else. The
        // lists compare element by element in order, using the elements' own equals.
        if (shop != null ? !shop.equals(that.shop) : that.shop != null) return false;
        if (entries != null ? !entries.equals(that.entries) : that.entries != null) return false;
        if (shippings != null ? !shippings.equals(that.shippings) : that.shippings != null)
            return false;
        if (delivery != null ? !delivery.equals(that.delivery) : that.delivery != null)
            return false;
        return errorMessage != null ? errorMessage.equals(that.errorMessage) : that.errorMessage == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves; id = 5 gives 5
        // because the high half is zero. Each later field multiplies the running value by 31 and
        // adds its hash, with null adding 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (shop != null ? shop.hashCode() : 0);
        result = 31 * result + (entries != null ? entries.hashCode() : 0);
        result = 31 * result + (shippings != null ? shippings.hashCode() : 0);
        result = 31 * result + (delivery != null ? delivery.hashCode() : 0);
        result = 31 * result + (errorMessage != null ? errorMessage.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ContainerShopEntryRO{" +
                "id=" + id +
                ", shop=" + shop +
                ", entries=" + entries +
                ", shippings=" + shippings +
                ", delivery='" + delivery + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
