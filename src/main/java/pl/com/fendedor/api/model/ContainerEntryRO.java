/*
 * Holds one entry and passes it between screens as a Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. The product is nested as its own
 * Parcelable, so it is rebuilt by ProductRO's CREATOR, found through ProductRO's class loader.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart or liked entry: a product, its stock, the quantity and an optional error text.
 */
public class ContainerEntryRO implements Parcelable {

    private long id;
    private ProductRO product;
    private String stockId;
    private long quantity;
    private String errorMessage;

    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument constructor.
     */
    public ContainerEntryRO() {}

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ContainerEntryRO(Parcel in) {
        id = in.readLong();
        // The class loader lets readParcelable find ProductRO's CREATOR. A null product written by
        // writeParcelable reads back as null.
        product = in.readParcelable(ProductRO.class.getClassLoader());
        stockId = in.readString();
        quantity = in.readLong();
        errorMessage = in.readString();
    }

    public long getId() {
        return id;
    }

    public ProductRO getProduct() {
        return product;
    }

    public String getStockId() {
        return stockId;
    }

    public long getQuantity() {
        return quantity;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // flags are passed on so the nested product is written in the same context as this entry.
        dest.writeParcelable(product, flags);
        dest.writeString(stockId);
        dest.writeLong(quantity);
        dest.writeString(errorMessage);
    }

    public static final Creator<ContainerEntryRO> CREATOR = new Creator<ContainerEntryRO>() {
        @Override
        public ContainerEntryRO createFromParcel(Parcel in) {
            return new ContainerEntryRO(in);
        }

        @Override
        public ContainerEntryRO[] newArray(int size) {
            return new ContainerEntryRO[size];
        }
    };
}
