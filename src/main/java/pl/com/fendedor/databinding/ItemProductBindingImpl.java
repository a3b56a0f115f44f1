/*
 * Implements the item_product binding: it maps the layout's views into an array of 10 slots, hands
 * them to the base class and keeps one root CardView. Changes are tracked in the mDirtyFlags bits,
 * guarded by synchronized(this). setProduct and invalidateAll set bits and request a rebind.
 * executeBindings then clears the bits atomically and writes the product's name, formatted prices
 * and image into the views. A null product still runs a full pass with empty values.
 */
package pl.com.fendedor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pl.com.fendedor.R;
import pl.com.fendedor.extras.Utilities;

public class ItemProductBindingImpl extends ItemProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.shopName, 5);
        sViewsWithIds.put(R.id.prices, 6);
        sViewsWithIds.put(R.id.item_product_discount_value_panel, 7);
        sViewsWithIds.put(R.id.item_product_discount_value_text, 8);
        sViewsWithIds.put(R.id.like_view, 9);
    }
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    // dirty flag bits: 0x1 = product, 0x2 = invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 10 as the slot count, covering indices 0 to 9: five tagged views and the five
        // id-mapped views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field: 4 is discountPrice, 1 is image, 7 and 8 are the discount panel and its
        // text, 9 is likeView, 3 is price, 6 is prices, 5 is shopName and 2 is textView. Index 0,
        // the root, is kept separately below.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.support.constraint.ConstraintLayout) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
        );
        // Clears only the binding tags set on the tagged views (slots 0 to 4); the views with ids
        // have no such tag.
        this.discountPrice.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.price.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and schedules a rebind, so the first executeBindings fills all
        // views even before any product is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, because 0x2 already forces every binding to run,
                // whatever else is pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pending update, whether from setProduct (0x1) or invalidateAll
            // (0x2).
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the product variable is accepted. Any other id returns false so the caller knows
        // nothing was set.
        if (pl.com.fendedor.BR.product == variableId) {
            // The cast fails with ClassCastException if a non-null value of another type is passed
            // under BR.product.
            setProduct((pl.com.fendedor.api.model.ProductRO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProduct(@Nullable pl.com.fendedor.api.model.ProductRO Product) {
        this.mProduct = Product;
        synchronized(this) {
            // ORs the bit in, so a pending invalidate-all (0x2) from before is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that BR.product changed, before the views themselves are
        // rebound.
        notifyPropertyChanged(pl.com.fendedor.BR.product);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the layout observes no fields (local field count 0), so nothing
        // but setProduct and invalidateAll marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the lock, so a setProduct that arrives during this
        // pass sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one product even if setProduct runs at
        // the same time.
        pl.com.fendedor.api.model.ProductRO product = mProduct;
        java.lang.String productNameJavaLangString = null;
        java.lang.String productImage = null;
        float productPrice = 0f;
        java.lang.String floatToPriceStringProductPriceJavaLangString = null;
        float productBasePrice = 0f;
        java.lang.String floatToPriceStringProductBasePriceJavaLangString = null;

        // Mask 0x3 covers both bits. For example, flags 0x2 after invalidateAll, or 0x1 after
        // setProduct, both give a non-zero result, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null product, name and image stay null and both prices stay 0f, which are
                // still passed to floatToPriceString below.
                if (product != null) {
                    // read product.name
                    productNameJavaLangString = product.getName();
                    // read product.price
                    productPrice = product.getPrice();
                    // read product.basePrice
                    productBasePrice = product.getBasePrice();
                    // read product.image
                    productImage = product.getImage();
                }


                // read Utilities.floatToPriceString(product.price)
                floatToPriceStringProductPriceJavaLangString = Utilities.floatToPriceString(productPrice);
                // read Utilities.floatToPriceString(product.basePrice)
                floatToPriceStringProductBasePriceJavaLangString = Utilities.floatToPriceString(productBasePrice);
        }
        // Uses the same mask as above, so the views are written exactly when the values were just
        // computed.
        if ((dirtyFlags & 0x3L) != 0) {

            // discountPrice shows the formatted product.price, and price, just below, shows the
            // formatted basePrice.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.discountPrice, floatToPriceStringProductPriceJavaLangString);
            // The image string goes to LikedItem.loadImage unchanged, including null when there is
            // no product.
            pl.com.fendedor.ui.items.LikedItem.loadImage(this.image, productImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.price, floatToPriceStringProductBasePriceJavaLangString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, productNameJavaLangString);
        }
    }
}
