/*
 * Holds a payment id with an extra cost, kept both as text and as a float. Gson maps all three
 * fields to snake_case JSON keys through SerializedName. The Parcel constructor and writeToParcel
 * move them in one fixed order, and equals and hashCode use all three.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentCostRO implements Parcelable {

    /**
     * Gson reads and writes this field under payment_id; the other two fields are mapped the same
     * way.
     */
    @SerializedName("payment_id")
    private long paymentId;

    @SerializedName("additional_cost")
    private String additionalCost;

    @SerializedName("additional_cost_float")
    private float additionalCostFloat;

    public PaymentCostRO() {
        // Nothing to do
    }

    /**
     * Order is long, string, float, the same as writeToParcel. A mismatch would misread every
     * field after it.
     */
    protected PaymentCostRO(Parcel in) {
        paymentId = in.readLong();
        additionalCost = in.readString();
        additionalCostFloat = in.readFloat();
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public String getAdditionalCost() {
        return additionalCost;
    }

    public void setAdditionalCost(String additionalCost) {
        this.additionalCost = additionalCost;
    }

    public float getAdditionalCostFloat() {
        return additionalCostFloat;
    }

    public void setAdditionalCostFloat(float additionalCostFloat) {
        this.additionalCostFloat = additionalCostFloat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(paymentId);
        dest.writeString(additionalCost);
        dest.writeFloat(additionalCostFloat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentCostRO> CREATOR = new Creator<PaymentCostRO>() {
        @Override
        public PaymentCostRO createFromParcel(Parcel in) {
            return new PaymentCostRO(in);
        }

        @Override
        public PaymentCostRO[] newArray(int size) {
            return new PaymentCostRO[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentCostRO)) return false;

        PaymentCostRO that = (PaymentCostRO) o;

        if (paymentId != that.paymentId) return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so equality
        // follows the bit-level comparison.
        if (Float.compare(that.additionalCostFloat, additionalCostFloat) != 0) return false;
        return additionalCost != null ? additionalCost.equals(that.additionalCost) : that.additionalCost == null;

    }

    @Override
    public int hashCode() {
        // Xors the high and low halves of the id; paymentId = 4294967296 (1 << 32) gives 1 ^ 0 =
        // 1. Each later field multiplies the running value by 31 and adds its hash.
        int result = (int) (paymentId ^ (paymentId >>> 32));
        result = 31 * result + (additionalCost != null ? additionalCost.hashCode() : 0);
        // +0.0f and -0.0f both hash to 0 because != treats them as equal. Other values add their
        // raw bits, so 1.0f adds 0x3f800000.
        result = 31 * result + (additionalCostFloat != +0.0f ? Float.floatToIntBits(additionalCostFloat) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentCostRO{" +
                "paymentId=" + paymentId +
                ", additionalCost='" + additionalCost + '\'' +
                ", additionalCostFloat=" + additionalCostFloat +
                '}';
    }
}
