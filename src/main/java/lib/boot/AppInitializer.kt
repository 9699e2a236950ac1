package lib.boot

import android.app.Application
import android.content.Context
import app.lifecycle.AppLifecycle
import app.util.AppContext

/**
 * Process start-up: install() makes the application the process-wide AppContext as soon as its
 * base context is attached; init() registers the app-wide lifecycle tracking.
 */
object AppInitializer {

    @JvmStatic
    fun install(app: Application) {
        AppContext.setApp(app)
        AppContext.setAppContext(app)
    }

    @JvmStatic
    fun init(context: Context) {
        AppLifecycle.instance.register(context.applicationContext as Application)
    }
}
