package com.bytedance.ttgame.main.internal;

/**
 * Stand-in for the game SDK framework's config service: the access token the game's sign-in gave.
 */
public interface IGameSdkConfigService {
    String getAccessToken();
}
