package com.bytedance.ug.sdk.deeplink;

import java.util.List;

/**
 * The host's answer to app links: the hosts it accepts, and the scheme a link resolved to.
 */
public interface CallBackForAppLink {

    boolean dealWithSchema(String url);

    List<String> getHostList();
}
