package lib.app.core.ui.application

import android.app.Application
import android.content.Context

/**
 * The app's Application base: once the process is created it hands the subclass its platform
 * set-up.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initPlatform(this)
    }

    /** Platform-specific set-up, run in every process after Application.onCreate. */
    open fun initPlatform(context: Context?) {}
}
