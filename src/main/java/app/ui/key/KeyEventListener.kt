package app.ui.key

import android.view.KeyEvent

interface KeyEventListener {
    /**
     * @param keyCode KeyCode
     * @param event KeyEvent
     * @return 该KeyEventListener是否处理了该事件
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    /**
     * @return 当キーコードがlistenerベースで処理された場合、`true`。他の場合、`false`
     */
    fun isConsumed(): Boolean

    /**
     * The listener argument is ignored. The result is always -1.
     */
    companion object Defaults {
        /**
         * 默认的keyCode，返回-1
         */
        @JvmStatic
        fun defaultKeyCode(listener: KeyEventListener): Int = -1
    }
}
