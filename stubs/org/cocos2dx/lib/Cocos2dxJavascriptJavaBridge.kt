package org.cocos2dx.lib

/**
 * Stand-in for the engine's script bridge: prints each script line it is given and keeps it.
 */
object Cocos2dxJavascriptJavaBridge {
    val evaluated = mutableListOf<String>()

    @JvmStatic
    fun evalString(js: String) {
        println("[script] $js")
        evaluated += js
    }
}
