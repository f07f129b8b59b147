package com.aa.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

fun launchActivity(context: Context, cls: Class<*>) {
    context.startActivity(Intent(context, cls))
}

/** Opens cls as a new task, clearing every activity of the old one. */
fun Activity.launchClearActivity(cls: Class<*>) {
    startActivity(Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
}

fun String.toast() {
    Toast.makeText(BaseApp.getContext(), this, Toast.LENGTH_SHORT).show()
}

fun String.showToastLong() {
    Toast.makeText(BaseApp.getContext(), this, Toast.LENGTH_LONG).show()
}
