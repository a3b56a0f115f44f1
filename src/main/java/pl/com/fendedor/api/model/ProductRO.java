/*
 * Holds one product as received from the API and carries it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same fields in the same fixed
 * order, and CREATOR lets the platform rebuild instances from that stream. Price reading is split:
 * getBasePrice returns the stored list price, while getPrice and getDiscountPercent derive the
 * shown price and the discount from the list price and discountPrice. A discountPrice of 0 means
 * no discount. equals, hashCode and toString cover every field except shopPrompts.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductRO implements Parcelable {

    private long id;
    private String name;
    /**
     * List price. Only setBasePrice and getBasePrice touch it directly, because getPrice may
     * return the discount price instead.
     */
    private float price;
    /**
     * A value of exactly 0 is read as no discount by getPrice and getDiscountPercent.
     */
    private float discountPrice;
    private String producer;
    private String image;
    private int views;
    private int likes;
    private int carted;
    private int orders;
    private int orderCount;
    private long categoryId;
    private long shopId;
    private String variant;
    private boolean liked;
    private String shopName;
    private List<PromptRO> shopPrompts;

    public ProductRO() {}

    /**
     * Must read fields in exactly the order writeToParcel writes them; adding, removing or
     * swapping a field on one side only shifts every later read onto the wrong bytes.
     */
    protected ProductRO(Parcel in) {
        id = in.readLong();
        name = in.readString();
        price = in.readFloat();
        discountPrice = in.readFloat();
        producer = in.readString();
        image = in.readString();
        views = in.readInt();
        likes = in.readInt();
        carted = in.readInt();
        orders = in.readInt();
        orderCount = in.readInt();
        categoryId = in.readLong();
        shopId = in.readLong();
        variant = in.readString();
        // liked travels as a single byte, 1 for true and 0 for false, so any non-zero byte counts
        // as true.
        liked = in.readByte() != 0;
        shopName = in.readString();
        // The class loader is needed so the PromptRO elements that writeList stored with their
        // class names can be unparcelled.
        shopPrompts = in.readArrayList(PromptRO.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the price to show: discountPrice when set, otherwise the list price. Example: price
     * 100 and discountPrice 80 give 80, while discountPrice 0 gives 100.
     */
    public float getPrice() {
        if(discountPrice == 0f)
            return price;
        else return discountPrice;
    }

    /**
     * Returns null when there is no discount, otherwise the change from list price to discount
     * price as a percentage of the list price. Example: price 100 and discountPrice 80 give (80 -
     * 100) * 100 / 100 = -20.0, so a cut shows as a negative number. A list price of 0 with a
     * discount set divides by zero in float arithmetic and gives an infinite value rather than an
     * exception.
     */
    public Float getDiscountPercent() {
        if(discountPrice == 0f)
            return null;
        else return (discountPrice - price) * 100 / price;
    }

    /**
     * Sets the raw list price; there is no setPrice, because getPrice is derived.
     */
    public void setBasePrice(float basePrice) {
        this.price = basePrice;
    }

    public float getBasePrice() {
        return price;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getCarted() {
        return carted;
    }

    public void setCarted(int carted) {
        this.carted = carted;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<PromptRO> getShopPrompts() {
        return shopPrompts;
    }

    public void setShopPrompts(List<PromptRO> shopPrompts) {
        this.shopPrompts = shopPrompts;
    }


    /**
     * Returning 0 declares that no file descriptors are among the flattened fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that the Parcel constructor reads back, so keep
        // both in step.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeFloat(price);
        dest.writeFloat(discountPrice);
        dest.writeString(producer);
        dest.writeString(image);
        dest.writeInt(views);
        dest.writeInt(likes);
        dest.writeInt(carted);
        dest.writeInt(orders);
        dest.writeInt(orderCount);
        dest.writeLong(categoryId);
        dest.writeLong(shopId);
        dest.writeString(variant);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(shopName);
        // written as a list so that readArrayList in the constructor can read it back
        dest.writeList(shopPrompts);
    }

    /**
     * Used by the platform to rebuild products, including the typed product lists that
     * SearchResultRO reads with createTypedArrayList.
     */
    public static final Creator<ProductRO> CREATOR = new Creator<ProductRO>() {
        @Override
        public ProductRO createFromParcel(Parcel in) {
            return new ProductRO(in);
        }

        @Override
        public ProductRO[] newArray(int size) {
            return new ProductRO[size];
        }
    };

    /**
     * Compares every field except shopPrompts, so two products that differ only in prompts are
     * equal. Floats go through Float.compare, which treats NaN as equal to itself and 0.0 as
     * different from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductRO)) return false;

        ProductRO productRO = (ProductRO) o;

        if (id != productRO.id) return false;
        if (Float.compare(productRO.price, price) != 0) return false;
        if (Float.compare(productRO.discountPrice, discountPrice) != 0) return false;
        if (views != productRO.views) return false;
        if (likes != productRO.likes) return false;
        if (carted != productRO.carted) return false;
        if (orders != productRO.orders) return false;
        if (orderCount != productRO.orderCount) return false;
        if (categoryId != productRO.categoryId) return false;
        if (shopId != productRO.shopId) return false;
        if (liked != productRO.liked) return false;
        if (name != null ? !name.equals(productRO.name) : productRO.name != null) return false;
        if (producer != null ? !producer.equals(productRO.producer) : productRO.producer != null) return false;
        if (image != null ? !image.equals(productRO.image) : productRO.image != null) return false;
        if (variant != null ? !variant.equals(productRO.variant) : productRO.variant != null) return false;
        return shopName != null ? shopName.equals(productRO.shopName) : productRO.shopName == null;
    }

    /**
     * Mixes the same fields as equals in a multiply-by-31 chain, so equal products hash alike.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; categoryId and
        // shopId use the same step.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        // A price of zero contributes 0 instead of its bit pattern. -0.0f also compares equal to
        // +0.0f here, so it contributes 0 as well.
        result = 31 * result + (price != +0.0f ? Float.floatToIntBits(price) : 0);
        result = 31 * result + (discountPrice != +0.0f ? Float.floatToIntBits(discountPrice) : 0);
        result = 31 * result + (producer != null ? producer.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + views;
        result = 31 * result + likes;
        result = 31 * result + carted;
        result = 31 * result + orders;
        result = 31 * result + orderCount;
        result = 31 * result + (int) (categoryId ^ (categoryId >>> 32));
        result = 31 * result + (int) (shopId ^ (shopId >>> 32));
        result = 31 * result + (variant != null ? variant.hashCode() : 0);
        result = 31 * result + (liked ? 1 : 0);
        result = 31 * result + (shopName != null ? shopName.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field except shopPrompts.
     */
    @Override
    public String toString() {
        return "ProductRO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", discountPrice=" + discountPrice +
                ", producer='" + producer + '\'' +
                ", image='" + image + '\'' +
                ", views=" + views +
                ", likes=" + likes +
                ", carted=" + carted +
                ", orders=" + orders +
                ", orderCount=" + orderCount +
                ", categoryId=" + categoryId +
                ", shopId=" + shopId +
                ", variant='" + variant + '\'' +
                ", liked=" + liked +
                ", shopName='" + shopName + '\'' +
                '}';
    }
}
