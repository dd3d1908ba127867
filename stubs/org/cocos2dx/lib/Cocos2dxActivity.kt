package org.cocos2dx.lib

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout

/**
 * Stand-in for the Cocos engine's activity: a plain view stands for the game's surface, and the
 * engine's GL thread is the main thread.
 */
open class Cocos2dxActivity : Activity() {
    protected lateinit var gameView: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameView = FrameLayout(this).apply { setBackgroundColor(Color.rgb(40, 90, 60)) }
        setContentView(gameView)
    }

    fun runOnGLThread(runnable: Runnable) = runOnUiThread(runnable)
}
