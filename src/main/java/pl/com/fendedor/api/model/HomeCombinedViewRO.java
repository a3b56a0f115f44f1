/*
 * Carries a page size, a page number and an array of category ids to exclude. It travels through a
 * parcel as two ints followed by a long array. toString prints the array's elements.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class HomeCombinedViewRO implements Parcelable {

    private int pageSize;
    private int pageNum;
    private long[] excludedCategoryIds;

    public HomeCombinedViewRO() {
        // Nothing to do
    }

    protected HomeCombinedViewRO(Parcel in) {
        pageSize = in.readInt();
        pageNum = in.readInt();
        // createLongArray returns null when writeLongArray was given null, so the array may be
        // null after a round trip.
        excludedCategoryIds = in.createLongArray();
    }

    public static final Creator<HomeCombinedViewRO> CREATOR = new Creator<HomeCombinedViewRO>() {
        @Override
        public HomeCombinedViewRO createFromParcel(Parcel in) {
            return new HomeCombinedViewRO(in);
        }

        @Override
        public HomeCombinedViewRO[] newArray(int size) {
            return new HomeCombinedViewRO[size];
        }
    };

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Returns the stored array, not a copy, so edits by the caller change this object.
     */
    public long[] getExcludedCategoryIds() {
        return excludedCategoryIds;
    }

    public void setExcludedCategoryIds(long[] excludedCategoryIds) {
        this.excludedCategoryIds = excludedCategoryIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageSize);
        dest.writeInt(pageNum);
        dest.writeLongArray(excludedCategoryIds);
    }

    @Override
    public String toString() {
        return "HomeCombinedViewRO{" +
                "pageSize=" + pageSize +
                ", pageNum=" + pageNum +
                ", excludedCategoryIds=" + Arrays.toString(excludedCategoryIds) +
                '}';
    }
}
