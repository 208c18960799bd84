package com.bytedance.ttgame.framework.module.util

/**
 * Stand-in for the game SDK framework's build flavor: the setting host.flavor ("cn" unless set).
 */
fun isCnFlavor(): Boolean = System.getProperty("host.flavor", "cn") == "cn"
