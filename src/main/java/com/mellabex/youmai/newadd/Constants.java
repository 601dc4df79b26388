/*
 * Holds shared-preference key strings; the pull-to-refresh header saves and reads its last refresh
 * time under KEY_REFRESHBASE_LISTVIEW_UPDATE.
 */
package com.mellabex.youmai.newadd;

public class Constants {
    /**
     * xlistview下拉刷新的实际时间
     */
    public static final String KEY_XLISTVIEW_DATETIME = "pull_to_refresh_last_datetime";
    /**
     * listview下拉刷新的更新时间
     */
    public static final String KEY_REFRESHBASE_LISTVIEW_UPDATE = "refreshbase_pull_refresh_update";
}
