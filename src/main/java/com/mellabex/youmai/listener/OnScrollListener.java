/*
 * Callback that receives a single int whenever a scroll is reported.
 */
package com.mellabex.youmai.listener;

public interface OnScrollListener  {
    public void onScroll(int paramInt);
}
