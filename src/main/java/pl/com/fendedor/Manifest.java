/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package pl.com.fendedor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="pl.com.fendedor.permission.C2D_MESSAGE";
  }
}
