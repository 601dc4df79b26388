/*
 * Keeps a row of indicator dots in step with a ViewPager. On each page selection it resets a
 * shared counter and shows the pressed image on the dot for that page.
 */
package com.mellabex.youmai.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.view.CollectionOfJumpActivity;

import java.util.ArrayList;

/**
 * ViewPager 的滑动监听
 */
public class GuidPageChangeListener implements ViewPager.OnPageChangeListener {
    private ImageView[] imageViews;

    private ArrayList<PicImageInfo> images;

    public GuidPageChangeListener(ImageView[] imageViews, ArrayList<PicImageInfo> images) {
        this.imageViews = imageViews;
        this.images = images;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets a static field shared with CollectionOfJumpActivity on every page change.
        CollectionOfJumpActivity.timeCount = 0;
        for (int i = 0; i < imageViews.length; i++) {
            // The modulo maps any page index onto the dots. For example, with 3 dots, page 7 gives
            // 7 % 3 = 1, so dot 1 is pressed and the others are normal. With no dots the loop body
            // never runs, so no modulo by zero happens.
            if (position % imageViews.length != i) {
                imageViews[i].setImageResource(R.drawable.check_normal);
            } else {
                imageViews[i].setImageResource(R.drawable.check_pressed);
            }
        }


    }
}
