package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.core.SdkConfig;

/**
 * Stand-in for the game SDK framework's main service: its config and this device's id.
 */
public interface IMainInternalService {
    SdkConfig getSdkConfig();

    String getDeviceId();
}
