package pl.com.fendedor.message;

/**
 * Event carrying a new device id and the Firebase token, for a login screen that waits for them.
 */
public class LoginMessage {
    private String uuid;
    private String firebaseToken;

    public LoginMessage(String uuid, String firebaseToken) {
        this.uuid = uuid;
        this.firebaseToken = firebaseToken;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }
}
