/*
 * Feeds a ViewPager one image page per URL, building each ImageView when the pager asks for a page
 * and letting the image loader fill it asynchronously.
 */
package com.alvoto.laodian.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.application.BaseApplication;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<String> imageUrls;

    public ImagePagerAdapter(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public final int getCount() {
        // A null list yields no pages, and instantiateItem assumes the list exists.
        return this.imageUrls == null ? 0 : this.imageUrls.size();
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Each page is a new cropped ImageView, added to the container and returned as the page key,
     * which isViewFromObject matches by identity and destroyItem removes.
     */
    public final Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = this.imageUrls.get(position);
        ImageView imageView = new ImageView(BaseApplication.getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
        container.addView(imageView);
        return imageView;
    }

    public final boolean isViewFromObject(View view, Object object) {
        if (view == object) {
            return true;
        }
        return false;
    }
}
