/*
 * Declares three constants with no fields or behaviour of their own.
 */
package pl.com.fendedor.api.model;

public enum TypeRO {
    MAIN, DETAILED, PROMO;
}
