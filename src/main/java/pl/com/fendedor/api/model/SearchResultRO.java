/*
 * Carries one page of product search results between Android components as a Parcelable: its page
 * number, whether another page follows and the sorting that produced it. The Parcel constructor
 * reads back exactly what writeToParcel writes, in the same order.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchResultRO implements Parcelable {
    private int pageNum;
    private boolean hasNextPage;
    private SortingParametersRO sortingParams;
    private List<ProductRO> items;

    public SearchResultRO() {}

    /**
     * Items are rebuilt with ProductRO.CREATOR because writeTypedList stores elements without
     * class names; a list written as null comes back as null.
     */
    protected SearchResultRO(Parcel in) {
        pageNum = in.readInt();
        // hasNextPage travels as one byte, and any non-zero value reads as true.
        hasNextPage = in.readByte() != 0;
        sortingParams = in.readParcelable(SortingParametersRO.class.getClassLoader());
        items = in.createTypedArrayList(ProductRO.CREATOR);
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public SortingParametersRO getSortingParams() {
        return sortingParams;
    }

    public void setSortingParams(SortingParametersRO sortingParams) {
        this.sortingParams = sortingParams;
    }

    public List<ProductRO> getItems() {
        return items;
    }

    public void setItems(List<ProductRO> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor: page number, flag byte, sorting, then
        // items.
        dest.writeInt(pageNum);
        dest.writeByte((byte) (hasNextPage ? 1 : 0));
        dest.writeParcelable(sortingParams, flags);
        dest.writeTypedList(items);
    }

    public static final Creator<SearchResultRO> CREATOR = new Creator<SearchResultRO>() {
        @Override
        public SearchResultRO createFromParcel(Parcel in) {
            return new SearchResultRO(in);
        }

        @Override
        public SearchResultRO[] newArray(int size) {
            return new SearchResultRO[size];
        }
    };

    @Override
    public String toString() {
        return "SearchResultRO{" +
                ", pageNum=" + pageNum +
                ", hasNextPage=" + hasNextPage +
                ", sortingParams=" + sortingParams +
                ", items=" + items +
                '}';
    }
}
