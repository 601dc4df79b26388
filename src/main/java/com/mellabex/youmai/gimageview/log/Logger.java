/*
 * Logging contract with verbose, debug, info, warning and error levels. Each level takes a tag and
 * a message, optionally with a Throwable, and returns an int.
 */
package com.mellabex.youmai.gimageview.log;

/**
 * 记录日志的接口
 */
public interface Logger {
    int v(String tag, String msg);                         /* verbose */
    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);                         /* debug */
    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);                         /* info */
    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);                         /* warning */
    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);                         /* error */
    int e(String tag, String msg, Throwable tr);
}
