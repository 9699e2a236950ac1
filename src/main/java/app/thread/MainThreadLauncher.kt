/*
 * Runs work on an IO-dispatched coroutine scope and hands work or results to the main thread.
 * launch is the only way into the scope, and computeThenAccept and runOnMainThread both go through
 * it. The single instance is built lazily under a lock.
 */
package app.thread

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class MainThreadLauncher private constructor() {
    /**
     * If this scope is null, launch drops every block, so neither helper runs anything.
     */
    private var scope: CoroutineScope? = CoroutineScope(Dispatchers.IO)
    
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
    
    /**
     * Runs [function] in the scope, then hands its result to [accept] on the main dispatcher.
     */
    fun <RETURN> computeThenAccept(
        function: () -> RETURN,
        accept: (RETURN) -> Unit
    ) = launch {
        // function runs on an IO thread, and accept runs on the main thread only after function
        // returns; if function throws, accept never runs.
        val result = function()
        withContext(Dispatchers.Main) { accept(result) }
    }
    
    fun runOnMainThread(function: () -> Unit) {
        // On the main thread, function runs at once and synchronously; from any other thread it is
        // queued and runs later.
        if (isMainThread()) {
            function.invoke()
        } else {
            launch {
                withContext(Dispatchers.Main) { function() }
            }
        }
    }
    
    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) {
        scope?.let {
            it.launch(context, start, block)
        }
    }
    
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls share one instance.
         */
        private val lazyInstance: Lazy<MainThreadLauncher> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainThreadLauncher() }
        val instance: MainThreadLauncher @JvmName("instanceValue") get() = lazyInstance.value
        fun getInstance() = instance
    }
}
