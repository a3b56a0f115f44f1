/*
 * Describes one product search query and passes it between Android components as a Parcelable:
 * categories, shops, filters, price bounds, text, sorting and paging. writeToParcel and the Parcel
 * constructor share one field order that differs from declaration order. cloneByParcel reuses that
 * pair to produce an independent copy. A fresh instance starts with an empty filter list and deep
 * set to true; every other field keeps its Java default until set.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchRequestRO implements Parcelable {
    private long[] categoryIds;
    private int pageSize;
    private int pageNum;
    private SortingParametersRO sortingParams;
    private boolean discountOnly;
    private long[] shopIds;
    private long[] filterCategoryIds;
    private List<FilterRO> filters;
    /**
     * Defaults to true for new instances; the Parcel constructor overwrites it with the
     * transmitted value.
     */
    private boolean deep = true;
    private float maxPrice;
    private float minPrice;
    private String query;
    private int listSize;

    public SearchRequestRO() {
        filters = new ArrayList<>();
    }

    /**
     * Reads fields in the order writeToParcel writes them, not in declaration order: pageSize and
     * pageNum come first, and the three id arrays follow discountOnly. Arrays and the filter list
     * come back as new objects, or as null when null was written.
     */
    protected SearchRequestRO(Parcel in) {
        pageSize = in.readInt();
        pageNum = in.readInt();
        // sortingParams may be null, since writeParcelable records a null and readParcelable
        // returns it.
        sortingParams = in.readParcelable(SortingParametersRO.class.getClassLoader());
        discountOnly = in.readByte() != 0;
        categoryIds = in.createLongArray();
        shopIds = in.createLongArray();
        filterCategoryIds = in.createLongArray();
        filters = in.createTypedArrayList(FilterRO.CREATOR);
        deep = in.readByte() != 0;
        maxPrice = in.readFloat();
        minPrice = in.readFloat();
        query = in.readString();
        listSize = in.readInt();
    }

    public long[] getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(long[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public boolean isDeep() {
        return deep;
    }

    public void setDeep(boolean deep) {
        this.deep = deep;
    }

    public boolean isDiscountOnly() {
        return discountOnly;
    }

    public void setDiscountOnly(boolean discountOnly) {
        this.discountOnly = discountOnly;
    }

    public long[] getFilterCategoryIds() {
        return filterCategoryIds;
    }

    public void setFilterCategoryIds(long[] filterCategoryIds) {
        this.filterCategoryIds = filterCategoryIds;
    }

    public List<FilterRO> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterRO> filters) {
        this.filters = filters;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public long[] getShopIds() {
        return shopIds;
    }

    public void setShopIds(long[] shopIds) {
        this.shopIds = shopIds;
    }

    public SortingParametersRO getSortingParams() {
        return sortingParams;
    }

    public void setSortingParams(SortingParametersRO sortingParams) {
        this.sortingParams = sortingParams;
    }

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    // deep copy by writing into a Parcel and reading it back
    public SearchRequestRO cloneByParcel() {
        // Reuses writeToParcel and the Parcel constructor, so a field left out of that pair would
        // come back with its Java default instead of its value.
        Parcel parcel = null;
        SearchRequestRO result;
        try {
            parcel = Parcel.obtain();
            // writeParcelable stores the class name before the fields, so that readParcelable can
            // find CREATOR.
            parcel.writeParcelable(this, 0);
            // Rewinds to the start; without this step the read would begin after the written data.
            parcel.setDataPosition(0);
            result = parcel.readParcelable(getClass().getClassLoader());
        } finally {
            // Recycling in finally returns the parcel to the pool even if reading throws.
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format, so change it only together with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageSize);
        dest.writeInt(pageNum);
        dest.writeParcelable(sortingParams, flags);
        dest.writeByte((byte) (discountOnly ? 1 : 0));
        dest.writeLongArray(categoryIds);
        dest.writeLongArray(shopIds);
        dest.writeLongArray(filterCategoryIds);
        // Elements are written without their class names, which is why the constructor must name
        // FilterRO.CREATOR when reading.
        dest.writeTypedList(filters);
        dest.writeByte((byte) (deep ? 1 : 0));
        dest.writeFloat(maxPrice);
        dest.writeFloat(minPrice);
        dest.writeString(query);
        dest.writeInt(listSize);
    }

    public static final Creator<SearchRequestRO> CREATOR = new Creator<SearchRequestRO>() {
        @Override
        public SearchRequestRO createFromParcel(Parcel in) {
            return new SearchRequestRO(in);
        }

        @Override
        public SearchRequestRO[] newArray(int size) {
            return new SearchRequestRO[size];
        }
    };

    /**
     * Omits listSize.
     */
    @Override
    public String toString() {
        return "SearchRequestRO{" +
                "categoryIds=" + Arrays.toString(categoryIds) +
                ", pageSize=" + pageSize +
                ", pageNum=" + pageNum +
                ", sortingParams=" + sortingParams +
                ", discountOnly=" + discountOnly +
                ", shopIds=" + Arrays.toString(shopIds) +
                ", filterCategoryIds=" + Arrays.toString(filterCategoryIds) +
                ", filters=" + filters +
                ", deep=" + deep +
                ", maxPrice=" + maxPrice +
                ", minPrice=" + minPrice +
                ", query='" + query + '\'' +
                '}';
    }
}
