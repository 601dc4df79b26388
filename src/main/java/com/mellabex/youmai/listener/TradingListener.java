/*
 * Callback invoked with a String when a button click is reported.
 */
package com.mellabex.youmai.listener;

public interface TradingListener {
    public void onClickBtn(String str);
}
