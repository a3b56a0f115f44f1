/*
 * Holds a uuid and an fcmId and moves both through a parcel as two strings. withUUID sets the uuid
 * and fills fcmId from UserPreferences in one call.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import pl.com.fendedor.model.UserPreferences;

public class LoginRequestRO implements Parcelable {

    private String uuid;
    private String fcmId;

    public LoginRequestRO() {
        // Nothing to do
    }

    protected LoginRequestRO(Parcel in) {
        uuid = in.readString();
        fcmId = in.readString();
    }

    public static final Creator<LoginRequestRO> CREATOR = new Creator<LoginRequestRO>() {
        @Override
        public LoginRequestRO createFromParcel(Parcel in) {
            return new LoginRequestRO(in);
        }

        @Override
        public LoginRequestRO[] newArray(int size) {
            return new LoginRequestRO[size];
        }
    };

    /**
     * Stores the uuid and reads the token from UserPreferences.getFirebaseToken() at the moment of
     * the call; a later token change is not picked up. Returns this so it can be chained, as in
     * new LoginRequestRO().withUUID(id).
     */
    public LoginRequestRO withUUID(String uuid) {
        this.uuid = uuid;
        this.fcmId = UserPreferences.getFirebaseToken();
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Changes only uuid and leaves fcmId as it was.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(fcmId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "LoginRequestRO{" +
                "uuid='" + uuid + '\'' +
                ", fcmId='" + fcmId + '\'' +
                '}';
    }
}
