/*
 * Holds a summary built from the cart and handed on as one Parcel. It contains a list of shops,
 * each with its product rows, its delivery name and its delivery price. writeToParcel writes the
 * shop list with writeTypedList, and each shop writes its product list the same way. The whole
 * tree therefore travels in one Parcel and is rebuilt through the nested CREATORs in the same
 * order.
 */
package pl.com.fendedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Order summary handed from the cart to the checkout: per shop its products, delivery and
 * delivery price.
 */
public class OrderSumUp implements Parcelable {

    private List<Shop> shops;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show in this
     * summary.
     */
    public OrderSumUp(List<Shop> shops) {
        this.shops = shops;
    }

    protected OrderSumUp(Parcel in) {
        // Rebuilds each shop through Shop.CREATOR. A null list written by writeTypedList reads
        // back as null.
        shops = in.createTypedArrayList(Shop.CREATOR);
    }

    public List<Shop> getShops() {
        return shops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(shops);
    }

    public static final Creator<OrderSumUp> CREATOR = new Creator<OrderSumUp>() {
        @Override
        public OrderSumUp createFromParcel(Parcel in) {
            return new OrderSumUp(in);
        }

        @Override
        public OrderSumUp[] newArray(int size) {
            return new OrderSumUp[size];
        }
    };

    /**
     * One shop's part of the summary: its product rows, the delivery name and the delivery price.
     * Like the outer class, it stores the given list as it is.
     */
    public static class Shop implements Parcelable {

        private String shopName;
        private List<Product> productList;
        private String delivery;
        private float deliveryPrice;

        public Shop(String shopName, List<Product> productList, String delivery,
                    float deliveryPrice) {
            this.shopName = shopName;
            this.productList = productList;
            this.delivery = delivery;
            this.deliveryPrice = deliveryPrice;
        }

        /**
         * Reads shopName, the product rows, delivery and deliveryPrice in exactly the order
         * writeToParcel writes them.
         */
        protected Shop(Parcel in) {
            shopName = in.readString();
            productList = in.createTypedArrayList(Product.CREATOR);
            delivery = in.readString();
            deliveryPrice = in.readFloat();
        }

        public String getShopName() {
            return shopName;
        }

        public List<Product> getProductList() {
            return productList;
        }

        public String getDelivery() {
            return delivery;
        }

        public float getDeliveryPrice() {
            return deliveryPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shopName);
            // The product list is written between the two strings, so the reader must rebuild it
            // at the same point or delivery would be read from the list's bytes.
            dest.writeTypedList(productList);
            dest.writeString(delivery);
            dest.writeFloat(deliveryPrice);
        }

        /**
         * This is the creator that OrderSumUp's Parcel constructor passes to createTypedArrayList.
         */
        public static final Creator<Shop> CREATOR = new Creator<Shop>() {
            @Override
            public Shop createFromParcel(Parcel in) {
                return new Shop(in);
            }

            @Override
            public Shop[] newArray(int size) {
                return new Shop[size];
            }
        };
    }

    /**
     * One summary row: a product with its count and unit price. The delivery row has count -1.
     */
    public static class Product implements Parcelable {

        private int count;
        private String name;
        private float price;

        /**
         * Example: two units at 10.0 are Product(2, name, 10.0f). The row total of 20.0 is not
         * stored and must be computed from count and price.
         */
        public Product(int count, String name, float price) {
            this.count = count;
            this.name = name;
            this.price = price;
        }

        protected Product(Parcel in) {
            count = in.readInt();
            name = in.readString();
            price = in.readFloat();
        }

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            dest.writeString(name);
            dest.writeFloat(price);
        }

        /**
         * The Shop Parcel constructor uses this creator to rebuild each product row.
         */
        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }
}
