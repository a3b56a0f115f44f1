/*
 * Wraps a list of cart shop entries. The list reference is stored as given, so the sender and
 * every receiver share the same list.
 */
package pl.com.fendedor.message;

import java.util.List;

import pl.com.fendedor.api.model.ContainerShopEntryRO;

public class CartUpdateMessage {
    private List<ContainerShopEntryRO> cartData;

    public CartUpdateMessage(List<ContainerShopEntryRO> cartData) {
        this.cartData = cartData;
    }

    public List<ContainerShopEntryRO> getCartData() {
        return cartData;
    }
}
