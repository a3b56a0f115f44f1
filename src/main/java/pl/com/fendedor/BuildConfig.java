package pl.com.fendedor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pl.com.fendedor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.0.2";
  public static final boolean SANDBOX = false;
  /** The store stand-in is reached by setting the system property fendedor.api to its address. */
  public static final String API_ENDPOINT = System.getProperty("fendedor.api", "https://store.example/api/public/");
}
