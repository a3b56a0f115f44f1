/*
 * Holds a cost entry: an id, the cost as text and the same cost as a float. Gson fills costFloat
 * from the JSON key cost_float, and the Parcel constructor and writeToParcel move the three fields
 * in one fixed order. equals and hashCode use all three fields.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CountryCostRO  implements Parcelable {

    private long id;
    private String cost;
    /**
     * Gson reads and writes this field under the key cost_float rather than its Java name.
     */
    @SerializedName("cost_float")
    private float costFloat;

    public CountryCostRO() {
        // Nothing to do
    }

    /**
     * Order is long, string, float, matching writeToParcel.
     */
    protected CountryCostRO(Parcel in) {
        id = in.readLong();
        cost = in.readString();
        costFloat = in.readFloat();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public float getCostFloat() {
        return costFloat;
    }

    public void setCostFloat(float costFloat) {
        this.costFloat = costFloat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cost);
        dest.writeFloat(costFloat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CountryCostRO> CREATOR = new Creator<CountryCostRO>() {
        @Override
        public CountryCostRO createFromParcel(Parcel in) {
            return new CountryCostRO(in);
        }

        @Override
        public CountryCostRO[] newArray(int size) {
            return new CountryCostRO[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CountryCostRO)) return false;

        CountryCostRO that = (CountryCostRO) o;

        if (id != that.id) return false;
        // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f from -0.0f.
        if (Float.compare(that.costFloat, costFloat) != 0) return false;
        return cost != null ? cost.equals(that.cost) : that.cost == null;

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (cost != null ? cost.hashCode() : 0);
        // The != test is false for both +0.0f and -0.0f, so both hash to 0. Any other value adds
        // its bit pattern; 1.0f adds 0x3f800000.
        result = 31 * result + (costFloat != +0.0f ? Float.floatToIntBits(costFloat) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CountryCostRO{" +
                "id=" + id +
                ", cost='" + cost + '\'' +
                ", costFloat=" + costFloat +
                '}';
    }
}
