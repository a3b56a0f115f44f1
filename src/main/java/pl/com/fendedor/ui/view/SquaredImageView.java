/*
 * A relative layout that holds one image view and remembers a product id. It is measured square by
 * passing the width spec as both dimensions. Callers set and read the product id as plain state;
 * nothing in this class uses it.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;

public class SquaredImageView extends RelativeLayout {

  @BindView(R.id.image_view) ImageView imageView;

  /**
   * Defaults to 0 until setProductId is called.
   */
  private long productId;

  public SquaredImageView(Context context) {
    super(context);
    init();
  }

  public SquaredImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SquaredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public SquaredImageView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * With an exact width of 300 pixels, the height spec is also exactly 300, so any height in the
   * layout parameters is ignored.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // width spec used for both dimensions to keep the view square
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }

  /**
   * Inflates into this view itself, so image_view is a child of this layout when ButterKnife looks
   * it up.
   */
  private void init() {
    inflate(getContext(), R.layout.view_squared_image, this);
    ButterKnife.bind(this, this);
  }

  public long getProductId() {
    return productId;
  }

  public void setProductId(long productId) {
    this.productId = productId;
  }
}
