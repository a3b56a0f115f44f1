package pl.com.fendedor.api.model.fullproduct;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

/**
 * One stock of a product. options maps a configuration id to the chosen value id; Gson reads both
 * as Long, so a lookup with a long configuration id finds its entry.
 */
public class Stock {

    private String id;
    private long productId;
    private LinkedTreeMap<Long, Long> options;
    private Price price;
    private String imagePath;
    private List<String> additionalImages;
    private String delivery;
    private boolean canBuy;

    public String getId() {
        return id;
    }

    public long getProductId() {
        return productId;
    }

    public LinkedTreeMap<Long, Long> getOptions() {
        return options;
    }

    public Price getPrice() {
        return price;
    }

    public String getImagePath() {
        return imagePath;
    }

    public List<String> getAdditionalImages() {
        return additionalImages;
    }

    public String getDelivery() {
        return delivery;
    }

    public boolean isCanBuy() {
        return canBuy;
    }
}
