package pl.com.fendedor.api.model.order;

import java.util.List;

/**
 * An order as the server holds it: status (an OrderStatus name), problem text, totals and the
 * per-shop entries that the payment is built from.
 */
public class Order {

    private String hash;
    private String status;
    private String problem;
    private String email;
    private float totalPrice;
    private long commodityPosId;
    private String paymentAckUrl;
    private Address billingAddress;
    private List<OrderShopEntry> entries;

    public String getHash() {
        return hash;
    }

    public String getStatus() {
        return status;
    }

    public String getProblem() {
        return problem;
    }

    public String getEmail() {
        return email;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * The payment account of the operator's commission.
     */
    public long getCommodityPosId() {
        return commodityPosId;
    }

    public String getPaymentAckUrl() {
        return paymentAckUrl;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public List<OrderShopEntry> getEntries() {
        return entries;
    }
}
