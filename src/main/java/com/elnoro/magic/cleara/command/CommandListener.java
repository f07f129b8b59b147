/*
 * Callbacks a Command makes while it runs: begin, per-step progress, each item found during a
 * scan, and finish.
 */
package com.elnoro.magic.cleara.command;

import android.content.Context;

public interface CommandListener{
    void onBegin(Context context, Command command, long arg1, long arg2);
    void onProgress(Command.Progress progress);
    void onItemFound(Command.Progress progress);

    void onFinish(Context context, Command command, long arg1, long arg2);
}
