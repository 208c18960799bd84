package com.bytedance.ttgame.module.deeplink.api.callback;

import java.util.List;

/**
 * The game's app-link side: the hosts it accepts and the scheme a link resolved to.
 */
public interface TTCallBackForAppLink {

    List<String> getHostList();

    boolean dealWithSchema(String scheme);
}
