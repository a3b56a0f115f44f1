/*
 * A comment box tied to one shop. It inflates its layout into itself and binds the comment field
 * and its surrounding layout. After setShop, the layout's hint reads the comment_for string
 * formatted with the shop's name. getShopId and getComment read back the shop's id and the trimmed
 * text. setShop must come before getShopId, which throws NullPointerException while no shop is
 * set.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.ShopPublicRO;

public class ShopCommentView extends FrameLayout {

  @BindView(R.id.comment) TextInputEditText commentEditText;
  @BindView(R.id.comment_layout) TextInputLayout commentLayout;

  private ShopPublicRO shop;

  public ShopCommentView(@NonNull Context context) {
    super(context);
    init();
  }

  public ShopCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ShopCommentView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @RequiresApi(api=Build.VERSION_CODES.LOLLIPOP)
  public ShopCommentView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         @AttrRes int defStyleAttr,
                         @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Every constructor calls this, so both bound fields exist before any public method can be used.
   */
  private void init() {
    inflate(getContext(), R.layout.view_shop_comment, this);
    ButterKnife.bind(this, this);
  }

  public void setShop(ShopPublicRO shop) {
    // The shop is stored before the hint is built, so a null shop is kept and then throws on the
    // next line.
    this.shop = shop;
    String format = getContext().getString(R.string.comment_for);
    // The name fills the format's placeholder; with a null shop this throws and the hint stays
    // unchanged.
    commentLayout.setHint(String.format(format, shop.getName()));
  }

  public long getShopId() {
    return shop.getId();
  }

  public String getComment() {
    // Trimmed, so a comment of only spaces or newlines reads back as an empty string.
    return commentEditText.getText().toString().trim();
  }
}
