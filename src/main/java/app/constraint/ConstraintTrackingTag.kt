/*
 * Holds a shared log tag built with the WorkManager logger's prefix helper.
 */
package app.constraint

import androidx.work.Logger

abstract class ConstraintTrackingTag {
    companion object {
        val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
    }
}
