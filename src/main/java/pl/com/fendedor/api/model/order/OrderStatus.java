/*
 * Lists the states an order can be in.
 */
package pl.com.fendedor.api.model.order;

public enum OrderStatus {
    NEW,
    WAITING_FOR_PAYMENT,
    PAYMENT_CONFIRMED,
    CANCELLED,
    PARTLY_WAITING_FOR_PAYMENT,
    PRODUCT_PROBLEM,
    PAYMENT_PROBLEM
}
