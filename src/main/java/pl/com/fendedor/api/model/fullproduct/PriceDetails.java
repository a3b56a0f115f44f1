/*
 * Holds one price as a display string and a double, for both a base and a promo value, and moves
 * the four fields through a Parcel. The Gson annotations tie the double fields to the snake_case
 * keys in JSON, while the text fields use their own names. The Parcel constructor must read in the
 * same order that writeToParcel writes.
 */
package pl.com.fendedor.api.model.fullproduct;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PriceDetails implements Parcelable {

    private String base;
    /**
     * Gson fills this from the JSON key "base_float", not from the Java field name.
     */
    @SerializedName("base_float")
    private double baseFloat;
    private String promo;
    /**
     * Same mapping as baseFloat: the JSON key "promo_float" fills this field.
     */
    @SerializedName("promo_float")
    private double promoFloat;

    public PriceDetails() {
    }

    /**
     * Order is string, double, string, double, matching writeToParcel; any mismatch would read
     * string bytes as doubles.
     */
    protected PriceDetails(Parcel in) {
        base = in.readString();
        baseFloat = in.readDouble();
        promo = in.readString();
        promoFloat = in.readDouble();
    }

    public static final Creator<PriceDetails> CREATOR = new Creator<PriceDetails>() {
        @Override
        public PriceDetails createFromParcel(Parcel in) {
            return new PriceDetails(in);
        }

        @Override
        public PriceDetails[] newArray(int size) {
            return new PriceDetails[size];
        }
    };

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public double getBaseFloat() {
        return baseFloat;
    }

    public void setBaseFloat(double baseFloat) {
        this.baseFloat = baseFloat;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public double getPromoFloat() {
        return promoFloat;
    }

    public void setPromoFloat(double promoFloat) {
        this.promoFloat = promoFloat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(base);
        parcel.writeDouble(baseFloat);
        parcel.writeString(promo);
        parcel.writeDouble(promoFloat);
    }

    @Override
    public String toString() {
        return "PriceDetails{" +
                "base='" + base + '\'' +
                ", baseFloat=" + baseFloat +
                ", promo='" + promo + '\'' +
                ", promoFloat=" + promoFloat +
                '}';
    }
}
