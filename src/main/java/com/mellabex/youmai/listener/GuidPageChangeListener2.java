/*
 * Page listener that updates a row of dot indicators so that only the dot for the selected page
 * shows the pressed image.
 */
package com.mellabex.youmai.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.mellabex.youmai.R;

import java.util.ArrayList;

/**
 * 房源图片（URL 列表）轮播的 ViewPager 滑动监听：选中页对应的圆点为 check_pressed，其余为 check_normal。
 * 与 GuidPageChangeListener 不同，不重置 CollectionOfJumpActivity.timeCount。
 */
public class GuidPageChangeListener2 extends ViewPager.SimpleOnPageChangeListener {
    private ImageView[] imageViews;

    public GuidPageChangeListener2(ImageView[] imageViews, ArrayList<String> picUrls) {
        this.imageViews = imageViews;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < imageViews.length; i++) {
            // The modulo maps the page index onto the dots, so a pager with more pages than dots
            // cycles through them; example: with 3 dots, page 4 lights dot 1.
            imageViews[i].setImageResource(position % imageViews.length == i ? R.drawable.check_pressed : R.drawable.check_normal);
        }
    }
}
