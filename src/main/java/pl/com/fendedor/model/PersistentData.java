/*
 * Stores client data and a regulations URL in shared preferences through the Prefs library.
 * ClientData is kept as a Gson JSON string, next to a separate flag that records whether it was
 * ever saved. Each read or write locks on its key constant, so the client data string and its flag
 * change together under one lock.
 */
package pl.com.fendedor.model;

import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

public class PersistentData {
    private static final String CLIENT_DATA = "client_data";
    private static final String HAS_CLIENT_DATA = "has_client_data";
    private static final String REGULATIONS_URL = "regulations_url";

    /**
     * Removes the client data and its flag but keeps the regulations URL.
     */
    public static void clearAllData() {
        Prefs.remove(CLIENT_DATA);
        Prefs.remove(HAS_CLIENT_DATA);
    }

    public static boolean hasClientData() {
        synchronized (CLIENT_DATA) {
            return Prefs.getBoolean(HAS_CLIENT_DATA, false);
        }
    }

    /**
     * Callers should check hasClientData first, because with nothing saved the default string is
     * parsed instead of stored JSON.
     */
    public static ClientData getClientData() {
        synchronized (CLIENT_DATA) {
            return new Gson().fromJson(Prefs.getString(CLIENT_DATA, ""), ClientData.class);
        }
    }

    public static void saveClientData(ClientData clientData) {
        synchronized (CLIENT_DATA) {
            Prefs.putString(CLIENT_DATA, new Gson().toJson(clientData));
            Prefs.putBoolean(HAS_CLIENT_DATA, true);
        }
    }

    public static void saveRegulationsUrl(String url) {
        synchronized (REGULATIONS_URL) {
            Prefs.putString(REGULATIONS_URL, url);
        }
    }

    public static String getRegulationsUrl() {
        synchronized (REGULATIONS_URL) {
            return Prefs.getString(REGULATIONS_URL, "");
        }
    }
}
