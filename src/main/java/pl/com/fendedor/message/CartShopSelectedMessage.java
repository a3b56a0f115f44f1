/*
 * Carries a shop id and the ContainerShippingRO chosen for it. Both fields are set once in the
 * constructor and are only read afterwards.
 */
package pl.com.fendedor.message;

import pl.com.fendedor.api.model.ContainerShippingRO;

public class CartShopSelectedMessage {
    private long shopId;
    private ContainerShippingRO selectedShipping;

    public CartShopSelectedMessage(long shopId, ContainerShippingRO selectedShipping) {
        this.shopId = shopId;
        this.selectedShipping = selectedShipping;
    }

    public long getShopId() {
        return shopId;
    }

    public ContainerShippingRO getSelectedShipping() {
        return selectedShipping;
    }
}
