/*
 * Holds the data of a purchase request. It is filled only through setters and sent as a body,
 * since it has no getters.
 */
package pl.com.fendedor.api.model.order;

import java.util.Map;

/**
 * Body of a cart purchase. shopsComments and shopsShippings are keyed by shop id as a string.
 */
public class OrderDetails {

    private String email;
    /**
     * Example: comments for shop 7 go under the key "7", because JSON object keys are strings.
     */
    private Map<String, String> shopsComments;
    private Address billingAddress;
    private Address shippingAddress;
    private Map<String, Long> shopsShippings;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setShopsComments(Map<String, String> shopsComments) {
        this.shopsComments = shopsComments;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShopsShippings(Map<String, Long> shopsShippings) {
        this.shopsShippings = shopsShippings;
    }
}
