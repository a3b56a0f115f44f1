/*
 * Names the four notification kinds, with no data attached.
 */
package pl.com.fendedor.api.model;

public enum NotificationType {
    PERIODIC,
    OCCASIONAL,
    CART,
    LIKED
}
