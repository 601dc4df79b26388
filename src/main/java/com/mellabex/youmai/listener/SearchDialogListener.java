/*
 * Callback that receives the int position of a clicked item.
 */
package com.mellabex.youmai.listener;

public interface SearchDialogListener {
    public void onClickItem(int position);
}
