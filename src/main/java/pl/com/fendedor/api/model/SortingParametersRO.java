/*
 * Holds a sort column and direction as plain strings and carries them as a Parcelable; no check
 * ties the strings to the SortingColumn or SortingDirection names.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SortingParametersRO implements Parcelable {
    private String sortedColumn;
    private String sortDir;

    public SortingParametersRO() {
    }

    /**
     * Reads sortedColumn, then sortDir, the order in which writeToParcel writes them; either may
     * be null.
     */
    protected SortingParametersRO(Parcel in) {
        sortedColumn = in.readString();
        sortDir = in.readString();
    }

    public static final Creator<SortingParametersRO> CREATOR = new Creator<SortingParametersRO>() {
        @Override
        public SortingParametersRO createFromParcel(Parcel in) {
            return new SortingParametersRO(in);
        }

        @Override
        public SortingParametersRO[] newArray(int size) {
            return new SortingParametersRO[size];
        }
    };

    public String getSortedColumn() {
        return sortedColumn;
    }

    public void setSortedColumn(String sortedColumn) {
        this.sortedColumn = sortedColumn;
    }

    public String getSortDir() {
        return sortDir;
    }

    public void setSortDir(String sortDir) {
        this.sortDir = sortDir;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, column first and then direction.
        dest.writeString(sortedColumn);
        dest.writeString(sortDir);
    }

    @Override
    public String toString() {
        return "SortingParametersRO{" +
                "sortedColumn='" + sortedColumn + '\'' +
                ", sortDir='" + sortDir + '\'' +
                '}';
    }
}
