/*
 * Fixed values shared across the app: keys and merchant ids in live and sandbox pairs, a request
 * timeout, store and analytics identifiers, a product link template and price formatting units.
 */
package pl.com.fendedor.extras;

public class Constants {
    public static final String CRC = "YOUR_CRC_KEY";
    public static final String CRC_SANDBOX = "YOUR_CRC_SANDBOX_KEY";

    /**
     * Utilities.generateRandomUUId cuts each generated login to this many characters.
     */
    public static final int HASH_LENGTH = 32;

    public static final int TIMEOUT = 30000;

    public static final int MERCHANT_ID = 0;
    public static final int MERCHANT_ID_SANDBOX = 0;

    public static final String COUNTRY = "pl";
    public static final String PROVISION_SHOP_NAME = "jdoe_provision";
    public static final String PLAY_STORE_PATH = "https://play.google.com/store/apps/details?id=";
    public static final String GOOGLE_ANALYTICS_PROPERTY_ID = "UA-00000000-0";

    /**
     * Utilities.createDynamicLink replaces all three "PID" tokens here with one product id.
     */
    public static final String DYNAMIC_LINK = "https://links.example/?link=http://shop.example/products/PID&al=app://shop.example/PID&apn=pl.com.fendedor&afl=http://shop.example/products/PID";

    /**
     * The leading space is part of the unit, so floatToPriceString yields "12.50 zł" and not
     * "12.50zł".
     */
    public static final String PRICE_UNIT = " zł";
    public static final String PRICE_UNIT_MARK = "PLN";
    public static final boolean enableBankDialogs = false;
}
