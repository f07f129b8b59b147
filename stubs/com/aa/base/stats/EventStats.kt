// Stand-in for the analytics service behind com.aa.base.stats, which is not here: it only logs
// each call.
package com.aa.base.stats

import android.util.Log

object EventStats {
    fun onEvent(key: String, value: String) {
        Log.i("EventStats", "$key=$value")
    }
}
