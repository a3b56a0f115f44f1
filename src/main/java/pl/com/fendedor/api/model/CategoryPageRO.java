package pl.com.fendedor.api.model;

import java.util.List;

/**
 * One page of a product list with the total size, the category or shop it belongs to and the
 * category strip shown above it. Each subcategory entry carries its category.
 */
public class CategoryPageRO {

    private List<ProductRO> products;
    private int productListSize;
    private CategoryRO category;
    private List<CategoryRO> categories;
    private List<HomeRO> subcategories;
    private ShopPublicRO shop;

    public List<ProductRO> getProducts() {
        return products;
    }

    public int getProductListSize() {
        return productListSize;
    }

    public CategoryRO getCategory() {
        return category;
    }

    public List<CategoryRO> getCategories() {
        return categories;
    }

    public List<HomeRO> getSubcategories() {
        return subcategories;
    }

    public ShopPublicRO getShop() {
        return shop;
    }
}
