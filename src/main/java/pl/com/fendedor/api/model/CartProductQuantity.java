package pl.com.fendedor.api.model;

/**
 * Body of a cart entry update: the new quantity of the entry's stock.
 */
public class CartProductQuantity {

    private int quantity;
    private String stockId;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }
}
