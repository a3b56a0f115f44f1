package pl.com.fendedor.api.model;

import java.util.Map;

/**
 * Body of an add-to-cart request. options maps configuration ids, as strings, to chosen value ids.
 */
public class CartEntryRO {

    private long productId;
    private String stockId;
    private Long quantity;
    private Map<String, Long> options;

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public void setOptions(Map<String, Long> options) {
        this.options = options;
    }
}
