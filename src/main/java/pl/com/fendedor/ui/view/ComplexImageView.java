/*
 * Shows six product images in six SquaredImageView slots, loading each URL with Glide and tagging
 * each slot with the matching product id. setData pads shorter inputs to six by cycling through
 * the given entries, and for longer inputs it uses only the first six. The images and ids arrays
 * are read at the same index, so the code relies on them lining up entry for entry. init inflates
 * and binds the slots before setData can reach them.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import pl.com.fendedor.R;

public class ComplexImageView extends LinearLayout {

    /**
     * Number of image slots bound from the layout; setData always fills exactly this many.
     */
    private static final int SIZE = 6;

    @BindView(R.id.image1)
    SquaredImageView imageView1;
    @BindView(R.id.image2)
    SquaredImageView imageView2;
    @BindView(R.id.image3)
    SquaredImageView imageView3;
    @BindView(R.id.image4)
    SquaredImageView imageView4;
    @BindView(R.id.image5)
    SquaredImageView imageView5;
    @BindView(R.id.image6)
    SquaredImageView imageView6;

    public ComplexImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public ComplexImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComplexImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ComplexImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_complex_image, this);
        ButterKnife.bind(this, this);
    }

    public void setData(String[] images, long[] ids) {

        // Null or empty input leaves every slot as it was and only logs the problem.
        if (images == null || images.length == 0) {
            Log.e(ComplexImageView.class.getSimpleName(), "No images");
            return;
        }

        String[] imagesTable;
        long[] idsTable;
        if (images.length < SIZE) {
            imagesTable = new String[SIZE];
            idsTable = new long[SIZE];

            int count = images.length;

            // The given entries are copied first into the front slots, keeping their order.
            for (int i=0; i<count; i++) {
                imagesTable[i] = images[i];
                idsTable[i] = ids[i];
            }

            // fill the remaining slots by repeating the given images
            for (int i=0; i<SIZE - count; i++)  {
                // Example with images [a, b]: count is 2, i runs 0 to 3, index runs 2 to 5 and
                // imageIndex goes 0, 1, 0, 1, giving [a, b, a, b, a, b]. The ids follow the same
                // pattern.
                int index = count + i;
                int imageIndex = i % count;
                imagesTable[index] = images[imageIndex];
                idsTable[index] = ids[imageIndex];
            }

        } else {
            // Six or more entries are used as given, and indices past 5 are never read.
            imagesTable = images;
            idsTable = ids;
        }

        // Each slot's inner ImageView gets its image from Glide, which loads asynchronously, while
        // the ids below are set right away.
        Glide.with(getContext())
                .load(imagesTable[0])
                .into(imageView1.imageView);
        Glide.with(getContext())
                .load(imagesTable[1])
                .into(imageView2.imageView);
        Glide.with(getContext())
                .load(imagesTable[2])
                .into(imageView3.imageView);
        Glide.with(getContext())
                .load(imagesTable[3])
                .into(imageView4.imageView);
        Glide.with(getContext())
                .load(imagesTable[4])
                .into(imageView5.imageView);
        Glide.with(getContext())
                .load(imagesTable[5])
                .into(imageView6.imageView);

        imageView1.setProductId(idsTable[0]);
        imageView2.setProductId(idsTable[1]);
        imageView3.setProductId(idsTable[2]);
        imageView4.setProductId(idsTable[3]);
        imageView5.setProductId(idsTable[4]);
        imageView6.setProductId(idsTable[5]);
    }
}
