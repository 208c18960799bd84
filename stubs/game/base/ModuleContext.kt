package game.base

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig

/**
 * Stand-in for the game SDK framework's module context: the app's context and the SDK config.
 */
class ModuleContext(val appContext: Context, val config: SdkConfig)
