/*
 * Pairs a CategoryRO with a list of ProductRO and two flags, historical and main. The Parcel
 * constructor and writeToParcel move them in one fixed order, with each flag stored as a byte.
 * There is no equals or hashCode override, so instances compare by identity.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeRO implements Parcelable {

    private CategoryRO category;
    private List<ProductRO> products;
    private boolean historical;
    private boolean main;

    public HomeRO() {
        // Nothing to do
    }

    protected HomeRO(Parcel in) {
        // Uses CategoryRO's class loader so the class named in the parcel can be loaded.
        category = in.readParcelable(CategoryRO.class.getClassLoader());
        products = in.createTypedArrayList(ProductRO.CREATOR);
        // historical is read first, then main. Both are plain bytes, so a swapped order on one
        // side would swap the flags without any error.
        historical = in.readByte() != 0;
        main = in.readByte() != 0;
    }

    public CategoryRO getCategory() {
        return category;
    }

    public void setCategory(CategoryRO category) {
        this.category = category;
    }

    public List<ProductRO> getProducts() {
        return products;
    }

    public void setProducts(List<ProductRO> products) {
        this.products = products;
    }

    public boolean isHistorical() {
        return historical;
    }

    public void setHistorical(boolean historical) {
        this.historical = historical;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on to the category's own writeToParcel.
        dest.writeParcelable(category, flags);
        dest.writeTypedList(products);
        dest.writeByte((byte) (historical ? 1 : 0));
        dest.writeByte((byte) (main ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeRO> CREATOR = new Creator<HomeRO>() {
        @Override
        public HomeRO createFromParcel(Parcel in) {
            return new HomeRO(in);
        }

        @Override
        public HomeRO[] newArray(int size) {
            return new HomeRO[size];
        }
    };

    @Override
    public String toString() {
        return "HomeRO{" +
                "category=" + category +
                ", products=" + products +
                ", historical=" + historical +
                ", main=" + main +
                '}';
    }
}
