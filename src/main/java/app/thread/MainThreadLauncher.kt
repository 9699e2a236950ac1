package app.thread

import android.os.Looper
import f.a.c_2
import f.a.f0
import f.a.s
import f.a.t
import f.a.v
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class MainThreadLauncher private constructor() {
    private var scope: s? = t.ʻ(f0.ʼ())
    
    /**
     * True only on the thread that owns the main looper.
     */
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
        val result = function()
        c_2.ʻ(f0.ʽ()) { accept(result) }
    }
    
    fun runOnMainThread(function: () -> Unit) {
        // On the main thread the function runs before this returns; otherwise it is only queued,
        // so callers cannot count on it having run.
        if (isMainThread()) {
            function.invoke()
        } else {
            launch {
                c_2.ʻ(f0.ʽ()) { function() }
            }
        }
    }
    
    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: v = v.DEFAULT,
        block: suspend s.() -> Unit
    ) {
        // A null scope drops the block without running it.
        scope?.let {
            c_2.ʻ(it, context, start, block)
        }
    }
    
    companion object {
        private val lazyInstance: Lazy<MainThreadLauncher> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainThreadLauncher() }
        val instance: MainThreadLauncher get() = lazyInstance.value
    }
}
