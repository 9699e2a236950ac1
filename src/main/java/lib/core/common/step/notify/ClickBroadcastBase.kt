package lib.core.common.step.notify

import android.content.BroadcastReceiver

/**
 * Base of the receivers that a click on the step notification reaches.
 */
abstract class ClickBroadcastBase : BroadcastReceiver()
