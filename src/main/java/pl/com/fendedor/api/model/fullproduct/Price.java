/*
 * Holds a product's gross and net prices as two PriceDetails objects and lets Android pass them
 * between components through a Parcel. The constructor that reads a Parcel must read the fields in
 * the same order that writeToParcel writes them.
 */
package pl.com.fendedor.api.model.fullproduct;

import android.os.Parcel;
import android.os.Parcelable;

public class Price implements Parcelable {

    private PriceDetails gross;
    private PriceDetails net;

    public Price() {
    }

    /**
     * Reads gross first and then net, the same order writeToParcel uses; swapping them would
     * exchange the two prices after unparceling.
     */
    protected Price(Parcel in) {
        gross = in.readParcelable(PriceDetails.class.getClassLoader());
        net = in.readParcelable(PriceDetails.class.getClassLoader());
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    public PriceDetails getGross() {
        return gross;
    }

    public void setGross(PriceDetails gross) {
        this.gross = gross;
    }

    public PriceDetails getNet() {
        return net;
    }

    public void setNet(PriceDetails net) {
        this.net = net;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each nested PriceDetails writes its own fields; a null gross or net is written as null
        // and read back as null.
        parcel.writeParcelable(gross, i);
        parcel.writeParcelable(net, i);
    }
}
