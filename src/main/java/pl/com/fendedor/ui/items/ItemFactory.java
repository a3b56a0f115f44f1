/*
 * Links list model objects to view holders through integer view types. resolveViewType turns an
 * object's class into a ViewTypes ordinal, and createInstance turns that ordinal back into the
 * matching holder. The order of the enum constants is therefore what both methods share. Adding a
 * row type needs a constant, a branch in each method and, where needed, a marker class below.
 */
package pl.com.fendedor.ui.items;

import android.app.Activity;
import android.view.ViewGroup;

import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.api.model.HomeRO;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.api.model.ShopPublicRO;
import pl.com.fendedor.model.UpperCategories;

public class ItemFactory {

    public static BaseItem createInstance(ViewGroup parent, int viewType, Activity activity) {
        // A number outside the enum's range throws ArrayIndexOutOfBoundsException here, before the
        // switch is reached.
        ViewTypes viewTypes = ViewTypes.values()[viewType];
        switch (viewTypes) {
            case LOADING_VIEW_TYPE:
                return LoadingItem.createInstance(parent);
            case SMALL_LOADING_VIEW_TYPE:
                return SmallLoadingItem.createInstance(parent);
            case PRODUCT_VIEW_TYPE:
                return ProductItem.createInstance(parent, activity);
            case HOME_VIEW_TYPE:
                return HomeItem.Companion.createInstance(parent, activity);
            case CART_ENTRY_VIEW_TYPE:
                return CartEntryItem.createInstance(parent, activity);
            case LIKED_ENTRY_VIEW_TYPE:
                return LikedItem.createInstance(parent, activity);
            case TRANSFERS_VIEW_TYPE:
                return TransferItem.createInstance(parent);
            case EMPTY_VIEW_TYPE:
                return EmptyItem.createInstance(parent);
            case TITLE_VIEW_TYPE:
                return TitleItem.createInstance(parent);
            case UPPER_CATEGORIES_VIEW_TYPE:
                return UpperCategoriesItem.Companion.createInstance(parent, activity);
            case SHOP_HEADER_VIEW_TYPE:
                return ShopHeaderItem.Companion.createInstance(parent, activity);
            // Reached only by a constant that has no case above.
            default:
                throw new RuntimeException("Wrong View Type!");
        }
    }

    /**
     * The checks run in order and the first match wins. A null object matches none of them and
     * throws.
     */
    public static int resolveViewType(Object object) {
        if (object instanceof LoadingObject) {
            return ViewTypes.LOADING_VIEW_TYPE.ordinal();
        } else if (object instanceof SmallLoadingObject) {
            return ViewTypes.SMALL_LOADING_VIEW_TYPE.ordinal();
        } else if (object instanceof ProductRO) {
            return ViewTypes.PRODUCT_VIEW_TYPE.ordinal();
        } else if (object instanceof HomeRO) {
            return ViewTypes.HOME_VIEW_TYPE.ordinal();
        } else if (object instanceof ContainerShopEntryRO) {
            return ViewTypes.CART_ENTRY_VIEW_TYPE.ordinal();
        }  else if (object instanceof ContainerEntryRO) {
            return ViewTypes.LIKED_ENTRY_VIEW_TYPE.ordinal();
        } else if (object instanceof TransferObject) {
            return ViewTypes.TRANSFERS_VIEW_TYPE.ordinal();
        } else if (object instanceof EmptyObject) {
            return ViewTypes.EMPTY_VIEW_TYPE.ordinal();
        } else if (object instanceof TitleObject) {
            return ViewTypes.TITLE_VIEW_TYPE.ordinal();
        } else if (object instanceof UpperCategories) {
            return ViewTypes.UPPER_CATEGORIES_VIEW_TYPE.ordinal();
        } else if (object instanceof ShopPublicRO) {
            return ViewTypes.SHOP_HEADER_VIEW_TYPE.ordinal();
        } else {
            throw new RuntimeException("Wrong View Type!");
        }
    }

    /**
     * Each constant's ordinal is the view type number. For example, CART_ENTRY_VIEW_TYPE is 4, so
     * inserting or reordering constants renumbers every type after it.
     */
    public enum ViewTypes {
        LOADING_VIEW_TYPE,
        SMALL_LOADING_VIEW_TYPE,
        PRODUCT_VIEW_TYPE,
        HOME_VIEW_TYPE,
        CART_ENTRY_VIEW_TYPE,
        LIKED_ENTRY_VIEW_TYPE,
        TRANSFERS_VIEW_TYPE,
        EMPTY_VIEW_TYPE,
        TITLE_VIEW_TYPE,
        UPPER_CATEGORIES_VIEW_TYPE,
        SHOP_HEADER_VIEW_TYPE
    }

    /**
     * Marker classes with no data, whose class alone selects the row type.
     */
    public static class LoadingObject {
    }

    public static class SmallLoadingObject {
    }

    public static class TransferObject {
    }

    public static class EmptyObject {
        /**
         * Text that EmptyItem shows. It stays null unless the caller sets it.
         */
        public String text;
    }

    public static class TitleObject {
        public String text;

        public TitleObject(String text) {
            this.text = text;
        }
    }
}
