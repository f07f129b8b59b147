// Stand-in for the analytics service behind com.aa.base.stats, which is not here: it only logs
// each call.
package com.aa.base.stats

import android.app.Activity
import android.util.Log

object ActivityStats {
    fun record(activity: Activity) {
        Log.i("ActivityStats", "record ${activity.javaClass.simpleName}")
    }
}
