/*
 * Declares the callbacks a listener implements to follow each activity's lifecycle plus
 * configuration and memory events; the activity and bundle parameters are nullable, so
 * implementations must handle null.
 */
package app.lifecycle

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle

/**
 * The activity and memory callbacks that AppLifecycle hands on to each added listener.
 */
interface ActivityLifecycleListener {
    fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?)
    fun onActivityStarted(activity: Activity?)
    fun onActivityResumed(activity: Activity?)
    fun onActivityPaused(activity: Activity?)
    fun onActivityStopped(activity: Activity?)
    fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?)
    fun onActivityDestroyed(activity: Activity?)
    fun onConfigurationChanged(newConfig: Configuration?)
    fun onTrimMemory(level: Int)
    fun onLowMemory()
}
