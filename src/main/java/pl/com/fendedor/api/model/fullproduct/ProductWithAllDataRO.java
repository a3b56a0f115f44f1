/*
 * Holds the full product data behind the product screen. It has only getters and no constructor
 * beyond the default, so its fields can only be filled by reflection-based deserialization such as
 * Gson's. The current stock, the attributes and the option configurations are nested objects
 * reached through their getters.
 */
package pl.com.fendedor.api.model.fullproduct;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import pl.com.fendedor.api.model.PromptRO;

/**
 * Full product for the product screen: texts, images, shop, attributes, option configurations
 * and the current stock. shopLinks maps a link label to its address.
 */
public class ProductWithAllDataRO {

    private String name;
    private String producer;
    private String description;
    private String mainImage;
    private List<String> images;
    private long shopId;
    private String shopName;
    /**
     * Gson's LinkedTreeMap keeps insertion order, so iterating the links yields them in the order
     * they were read.
     */
    private LinkedTreeMap<String, String> shopLinks;
    private List<PromptRO> shopPrompts;
    private boolean liked;
    private Stock stock;
    private List<Attribute> attributes;
    private List<OptionsConfiguration> optionsConfiguration;

    public String getName() {
        return name;
    }

    public String getProducer() {
        return producer;
    }

    public String getDescription() {
        return description;
    }

    public String getMainImage() {
        return mainImage;
    }

    public List<String> getImages() {
        return images;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Returns the map itself, so changes a caller makes alter this product's links.
     */
    public LinkedTreeMap<String, String> getShopLinks() {
        return shopLinks;
    }

    public List<PromptRO> getShopPrompts() {
        return shopPrompts;
    }

    public boolean isLiked() {
        return liked;
    }

    public Stock getStock() {
        return stock;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public List<OptionsConfiguration> getOptionsConfiguration() {
        return optionsConfiguration;
    }
}
