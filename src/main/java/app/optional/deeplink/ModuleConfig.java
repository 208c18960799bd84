/*
 * Holds compile-time constants for this module: build flags, region, implementation package name
 * and sentinel values.
 */
package app.optional.deeplink;

public final class ModuleConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public static final String REGION = "cn";

    public static final String IMPL_PACKAGE = "com.bytedance.ttgame.module.deeplink.impl";

    public static final int NO_VALUE = -1;
    public static final String EMPTY = "";
}
