package pl.com.fendedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.adapter.ImageViewPagerAdapter;

/**
 * Full-screen pager over the product photos. The host fills the adapter and the start position
 * before adding it, and reads the position back when it is closed.
 */
public class PhotoFragment extends Fragment {

    public ImageViewPagerAdapter photoViewPagerAdapter = new ImageViewPagerAdapter();

    private ViewPager viewPager;
    private int itemPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        viewPager = view.findViewById(R.id.photo_pager);
        viewPager.setAdapter(photoViewPagerAdapter);
        viewPager.setCurrentItem(itemPosition);
        return view;
    }

    @Override
    public void onDestroyView() {
        itemPosition = viewPager.getCurrentItem();
        viewPager = null;
        super.onDestroyView();
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
        if (viewPager != null) {
            viewPager.setCurrentItem(itemPosition);
        }
    }

    /**
     * The page shown now, or the last one shown before the view was destroyed.
     */
    public int getItemPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : itemPosition;
    }
}
