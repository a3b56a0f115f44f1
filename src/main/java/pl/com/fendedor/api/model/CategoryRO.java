/*
 * Carries one category and, through children, its whole subtree, and moves it between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order and with the same widths, or every later field is read from the wrong bytes.
 * CREATOR rebuilds each node, and createTypedArrayList calls it again for each child, so nested
 * children come back by the same path at every depth. Setters let code build or change a category
 * locally; promoContentCount and type have getters only.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Category with its subtree. Boolean getters use the get prefix so Kotlin reads them as
 * displayable and discounted.
 */
public class CategoryRO implements Parcelable {

    private long id;
    private String name;
    private long parentId;
    private boolean displayable;
    private int priority;
    private String path;
    private int contentCount;
    private int promoContentCount;
    private String icon;
    private boolean discounted;
    private TypeRO type;
    /**
     * A category made with the no-argument constructor starts with an empty, not null, children
     * list. The Parcel constructor replaces it with the list createTypedArrayList returns.
     */
    private List<CategoryRO> children = new java.util.ArrayList<>();
    private long shopId;

    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument constructor.
     */
    public CategoryRO() {}

    /**
     * Reads the fields in the order writeToParcel writes them. A null type travels as -1.
     */
    protected CategoryRO(Parcel in) {
        id = in.readLong();
        name = in.readString();
        parentId = in.readLong();
        displayable = in.readByte() != 0;
        priority = in.readInt();
        path = in.readString();
        contentCount = in.readInt();
        promoContentCount = in.readInt();
        icon = in.readString();
        discounted = in.readByte() != 0;
        // The ordinal depends on the declaration order of TypeRO's constants, so reordering them
        // between writing and reading yields a different type. For example, 0 gives the first
        // constant.
        int typeOrdinal = in.readInt();
        type = typeOrdinal < 0 ? null : TypeRO.values()[typeOrdinal];
        // Rebuilds each child through this class's own CREATOR, so the whole subtree comes back.
        // It must stay in step with writeTypedList in writeToParcel.
        children = in.createTypedArrayList(CREATOR);
        shopId = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public boolean getDisplayable() {
        return displayable;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public int getPromoContentCount() {
        return promoContentCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean getDiscounted() {
        return discounted;
    }

    public void setDiscounted(boolean discounted) {
        this.discounted = discounted;
    }

    public TypeRO getType() {
        return type;
    }

    /**
     * Returns the field itself, so changes a caller makes to the list change this category's
     * subtree.
     */
    public List<CategoryRO> getChildren() {
        return children;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(parentId);
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte((byte) (displayable ? 1 : 0));
        dest.writeInt(priority);
        dest.writeString(path);
        dest.writeInt(contentCount);
        dest.writeInt(promoContentCount);
        dest.writeString(icon);
        dest.writeByte((byte) (discounted ? 1 : 0));
        // Writing -1 for a null type keeps this slot one int wide in both cases, so the fields
        // after it stay aligned.
        dest.writeInt(type == null ? -1 : type.ordinal());
        // Each child is written through its own writeToParcel, so the nesting in the parcel
        // follows the depth of the tree.
        dest.writeTypedList(children);
        dest.writeLong(shopId);
    }

    /**
     * The platform finds this static field by name to rebuild instances; newArray serves typed
     * arrays.
     */
    public static final Creator<CategoryRO> CREATOR = new Creator<CategoryRO>() {
        @Override
        public CategoryRO createFromParcel(Parcel in) {
            return new CategoryRO(in);
        }

        @Override
        public CategoryRO[] newArray(int size) {
            return new CategoryRO[size];
        }
    };
}
