package com.bytedance.ttgame.framework.module.network;

import com.bytedance.ttgame.sdk.module.core.internal.network.TTHttpApi;

/**
 * Stand-in for the game SDK framework's Retrofit service: builds a client for a base URL.
 */
public interface IRetrofitService {
    Retrofit createNewRetrofit(String baseUrl);

    /**
     * Stand-in for the host's Retrofit client: hands out the one HTTP API the module uses.
     */
    class Retrofit {
        public <T> T create(Class<T> api) {
            return api.cast(new TTHttpApi());
        }
    }
}
