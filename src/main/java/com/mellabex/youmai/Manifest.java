/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.mellabex.youmai;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mellabex.youmai.permission.JPUSH_MESSAGE";
    }
}
