/*
 * Adds a page type to key listeners; by default it returns KeyEventListener's default key code,
 * which is -1.
 */
package app.ui.key

interface KeyEventHandler : KeyEventListener {
    fun getPageType(): Int = defaultKeyCode(this)

    companion object Defaults {
        /**
         * 默认的keyCode，沿用`KeyEventListener`的默认值
         */
        @JvmStatic
        fun defaultKeyCode(handler: KeyEventHandler): Int = KeyEventListener.defaultKeyCode(handler)
    }
}
