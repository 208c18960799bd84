package com.bytedance.ttgame.framework.module.spi;

import game.base.ModuleContext;

/**
 * Stand-in for the game SDK framework's module entry point, called once when the host starts
 * the module.
 */
public interface ModuleLifecycle {
    void onInit(ModuleContext context);
}
