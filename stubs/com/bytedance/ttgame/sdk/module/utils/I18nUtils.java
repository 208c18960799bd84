package com.bytedance.ttgame.sdk.module.utils;

/**
 * Stand-in for the game SDK framework's region: the setting host.region ("us" is America).
 */
public class I18nUtils {
    public static boolean isAmerica() {
        return "us".equals(System.getProperty("host.region"));
    }
}
