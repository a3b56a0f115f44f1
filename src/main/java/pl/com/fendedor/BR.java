/*
 * Holds the data-binding variable ids that DataBinderMapperImpl maps back to their names.
 */
package pl.com.fendedor;

public class BR {
  public static final int _all = 0;

  public static final int product = 1;
}
