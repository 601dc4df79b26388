/*
 * Stacks two menus of a fixed width under a full-size center view, and opens the left menu by
 * sliding the center to the right. Menus are added hidden. showLeftView switches the left menu's
 * visibility and the center's offset together.
 */
package com.mellabex.youmai.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单：左、右菜单在下层，中间内容在上层；showLeftView 打开或关闭左侧菜单（中间内容右移菜单宽度）。
 * 调用顺序：setAlignScreenWidth，setLeftView，setRightView，setCenterView。
 */
public class SlidingMenu extends RelativeLayout {

    /**
     * 菜单宽度（像素）
     */
    private int alignScreenWidth;

    private View leftView;

    private View centerView;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignScreenWidth(int alignScreenWidth) {
        this.alignScreenWidth = alignScreenWidth;
    }

    public void setLeftView(View view) {
        leftView = view;
        // Reads alignScreenWidth now, so setAlignScreenWidth must be called first.
        addMenu(view, ALIGN_PARENT_LEFT);
    }

    /**
     * 右侧菜单（没有打开它的入口，一直隐藏）
     */
    public void setRightView(View view) {
        addMenu(view, ALIGN_PARENT_RIGHT);
    }

    public void setCenterView(View view) {
        centerView = view;
        // Added last so it draws above both menus.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 打开或关闭左侧菜单
     */
    public void showLeftView() {
        // Needs setLeftView and setCenterView first; if either view is missing, this throws.
        if (leftView.getVisibility() == View.VISIBLE) {
            leftView.setVisibility(View.GONE);
            centerView.setTranslationX(0);
        } else {
            leftView.setVisibility(View.VISIBLE);
            // The slide equals the menu width, so the open menu is exactly uncovered.
            centerView.setTranslationX(alignScreenWidth);
        }
    }

    private void addMenu(View view, int rule) {
        // The width is fixed at the value alignScreenWidth has during this call; a later change
        // does not resize menus already added.
        LayoutParams params = new LayoutParams(alignScreenWidth, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        view.setVisibility(View.GONE);
        addView(view, params);
    }
}
