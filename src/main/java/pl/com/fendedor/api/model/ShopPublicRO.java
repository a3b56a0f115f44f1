/*
 * Holds a shop's public details as a Parcelable: id, name, regulations link, a string-to-string
 * link map, icon and prompts. writeToParcel and the Parcel constructor move these in one fixed
 * order, and CREATOR rebuilds instances from it. Identity is narrower than the data: equals and
 * hashCode use only id, name, regulationsUrl and shopLinks, so two shops that differ only in icon
 * or prompts count as equal.
 */
package pl.com.fendedor.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class ShopPublicRO implements Parcelable {
    private long id;
    private String name;
    private String regulationsUrl;
    /**
     * Gson's LinkedTreeMap, which iterates in insertion order. The Parcel constructor fills a new
     * one, so this field is non-null after unparcelling.
     */
    private LinkedTreeMap<String, String> shopLinks;
    private String icon;
    private ArrayList<PromptRO> prompts;

    public ShopPublicRO() {}

    /**
     * Reads id, name, regulationsUrl, shopLinks, icon and prompts in the same order writeToParcel
     * writes them.
     */
    protected ShopPublicRO(Parcel in) {
        id = in.readLong();
        name = in.readString();
        regulationsUrl = in.readString();
        // A fresh map is assigned before readMap fills it, so the result is never null even when
        // null was written. The null class loader is enough for String keys and values, which
        // Parcel reads as built-in types.
        in.readMap(shopLinks = new LinkedTreeMap<>(), null);
        icon = in.readString();
        // Elements are read with PromptRO's class loader because writeList stored each one with
        // its class name.
        prompts = in.readArrayList(PromptRO.class.getClassLoader());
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

    public String getRegulationsUrl() {
        return regulationsUrl;
    }

    public void setRegulationsUrl(String regulationsUrl) {
        this.regulationsUrl = regulationsUrl;
    }

    public LinkedTreeMap<String, String> getShopLinks() {
        return shopLinks;
    }

    public void setShopLinks(LinkedTreeMap<String, String> shopLinks) {
        this.shopLinks = shopLinks;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The getter and setter are named in the singular but read and replace the whole prompts list.
     */
    public ArrayList<PromptRO> getPrompt() {
        return prompts;
    }

    public void setPrompt(ArrayList<PromptRO> prompts) {
        this.prompts = prompts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(regulationsUrl);
        dest.writeMap(shopLinks);
        dest.writeString(icon);
        // written as a list so that readArrayList in the constructor can read it back
        dest.writeList(prompts);
    }

    public static final Creator<ShopPublicRO> CREATOR = new Creator<ShopPublicRO>() {
        @Override
        public ShopPublicRO createFromParcel(Parcel in) {
            return new ShopPublicRO(in);
        }

        @Override
        public ShopPublicRO[] newArray(int size) {
            return new ShopPublicRO[size];
        }
    };

    /**
     * Ignores icon and prompts; in the compared String and map fields, a null matches only a null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShopPublicRO)) return false;

        ShopPublicRO that = (ShopPublicRO) o;

        if (id != that.id) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (regulationsUrl != null ? !regulationsUrl.equals(that.regulationsUrl) : that.regulationsUrl != null)
            return false;
        return shopLinks != null ? shopLinks.equals(that.shopLinks) : that.shopLinks == null;
    }

    /**
     * Uses the same four fields as equals, so equal shops hash alike.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (regulationsUrl != null ? regulationsUrl.hashCode() : 0);
        result = 31 * result + (shopLinks != null ? shopLinks.hashCode() : 0);
        return result;
    }

    /**
     * Leaves out icon and prompts.
     */
    @Override
    public String toString() {
        return "ShopPublicRO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", regulationsUrl='" + regulationsUrl + '\'' +
                ", shopLinks=" + shopLinks +
                '}';
    }
}
