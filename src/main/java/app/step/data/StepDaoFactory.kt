/*
 * Makes a new StepDao on each call; none are cached.
 */
package app.step.data

import android.content.Context

object StepDaoFactory {

    fun create(context: Context): StepDao {
        return StepDao(context)
    }
}
