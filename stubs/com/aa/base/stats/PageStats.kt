// Stand-in for the analytics service behind com.aa.base.stats, which is not here: it only logs
// each call.
package com.aa.base.stats

import android.util.Log

object PageStats {
    fun onPageStart(page: String) {
        Log.i("PageStats", "start $page")
    }

    fun onPageEnd(page: String) {
        Log.i("PageStats", "end $page")
    }
}
