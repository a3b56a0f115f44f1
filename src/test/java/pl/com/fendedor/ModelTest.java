/*
 * Checks that parcelable model classes keep every field through a Parcel. Each sample is built
 * from JSON with Gson, written to a Parcel and read back through its CREATOR. The original and the
 * copy are then compared as Gson JSON. The samples fill nested objects, maps and lists, so fields
 * inside children, shops, entries and filters are covered too.
 */
package pl.com.fendedor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;

import pl.com.fendedor.api.model.CategoryRO;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.api.model.SearchRequestRO;
import pl.com.fendedor.model.OrderSumUp;

import static org.junit.Assert.assertEquals;

/** The classes that screens hand on through Intents keep every field through a Parcel (issues 4, 10 and 20). */
public class ModelTest extends AppTestBase {
    /**
     * A single Gson instance both builds the samples and serializes them, so the two sides of each
     * comparison are produced the same way.
     */
    private final Gson gson = new Gson();

    @Test
    public void parcelRoundTripKeepsEveryField() {
        // The child category carries its own type and an empty children list, so the nested path
        // is exercised as well as the top level.
        roundTrip(CategoryRO.class, CategoryRO.CREATOR, "{id:11,name:'Koszulki',parentId:1,displayable:true,priority:2,path:'Odzież/Koszulki/',"
                + "contentCount:3,promoContentCount:1,icon:'c11.png',discounted:true,type:'DETAILED',shopId:4,children:[{id:111,name:'Basic',type:'PROMO',children:[]}]}");
        // a cart shop: ShopPublicRO with its shopLinks, ContainerEntryRO with its ProductRO, the shippings
        roundTrip(ContainerShopEntryRO.class, ContainerShopEntryRO.CREATOR, "{id:1,delivery:'24 h',errorMessage:'e',"
                + "shop:{id:1,name:'Sklep',regulationsUrl:'r/1',shopLinks:{'Dostawa':'r/1','Zwroty':'r/2'},icon:'s1.png',prompts:[{text:'Promo',url:'r/3'}]},"
                + "entries:[{id:7,stockId:'1101-11-21',quantity:2,errorMessage:'m',product:{id:1101,name:'Koszulka',price:49.99,discountPrice:39.99,"
                + "producer:'P',image:'i.png',views:3,likes:4,carted:5,orders:6,orderCount:7,categoryId:11,shopId:1,variant:'biały, S',liked:true,"
                + "shopName:'Sklep',shopPrompts:[{text:'Promo',url:'r/3'}]}}],shippings:[{id:101,name:'Kurier',price:14.99,selected:true}]}");
        // One product line has count -1, so a negative value must also come back unchanged.
        roundTrip(OrderSumUp.class, OrderSumUp.CREATOR, "{shops:[{shopName:'Sklep',delivery:'Kurier',deliveryPrice:14.99,"
                + "productList:[{count:2,name:'Koszulka',price:39.99},{count:-1,name:'Kurier',price:14.99}]}]}");
        // issue 20: a search request keeps its list size
        roundTrip(SearchRequestRO.class, SearchRequestRO.CREATOR, "{categoryIds:[1],pageSize:36,pageNum:2,sortingParams:{sortedColumn:'price',sortDir:'desc'},"
                + "discountOnly:true,shopIds:[4],filterCategoryIds:[11],filters:[{name:'Rozmiar',values:[],allValues:[],count:2,hasMore:true}],"
                + "deep:false,maxPrice:99.5,minPrice:10,query:'kubek',listSize:72}");
    }

    private <T extends Parcelable> void roundTrip(Class<T> type, Parcelable.Creator<T> creator, String json) {
        // Comparing Gson output covers every field Gson serializes, without relying on equals in
        // the model classes.
        T original = gson.fromJson(json, type);
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds so the CREATOR reads from the first byte written.
        parcel.setDataPosition(0);
        assertEquals(gson.toJson(original), gson.toJson(creator.createFromParcel(parcel)));
        // The read must consume exactly what was written. Reading too little or too much leaves
        // the position away from dataSize even when the fields match.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }
}
