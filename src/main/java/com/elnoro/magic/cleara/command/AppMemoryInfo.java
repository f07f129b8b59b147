/*
 * Builds a display record for one app process: package name, user-visible label, and memory use
 * looked up by pid. fromProcess turns any of four process types into that record, so callers can
 * treat candidate lists of mixed origin the same way. All lookups run in the constructor, so
 * creating one queries the package manager and the memory utilities at once.
 */
package com.elnoro.magic.cleara.command;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.elnoro.magic.cleara.cache.AppCacheCleaner;

public class AppMemoryInfo {
        public Context context;
        public String packageName;
        public String label;
        public long memorySize;
        public int pid;

        public AppMemoryInfo(Context context, int pid,String packageName) {
            this.context = context;
            this.pid = pid;
            this.packageName = packageName;

            // When no label is found, the package name stands in, so label is empty only if
            // packageName is.
            ApplicationInfo app = AppCacheCleaner.getAppInfo(getContext(), packageName);
            this.label = AppCacheCleaner.getAppLabel(getContext(), app);
            if (TextUtils.isEmpty(label)) {
                this.label = packageName;
            }

            loadMemorySize();
        }

        private Context getContext() {
            return context;
        }

        public static AppMemoryInfo fromProcess(Context context, Object process) {
            AppMemoryInfo apm;
            if (process instanceof ActivityManager.RunningAppProcessInfo) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) process;
                // Only the first package in pkgList is used, so a process shared by several
                // packages is attributed to the first one.
                apm = new AppMemoryInfo(context, info.pid, info.pkgList[0]);
            } else if (process instanceof AndroidAppProcess) {
                AndroidAppProcess info = (AndroidAppProcess) process;
                apm = new AppMemoryInfo(context, info.pid, info.getPackageName());
            } else if (process instanceof ActivityManager.RunningServiceInfo) {
                ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) process;
                apm = new AppMemoryInfo(context, info.pid, info.service.getPackageName());
            } else if (process instanceof ApplicationInfo) {
                ApplicationInfo info = (ApplicationInfo) process;
                // An ApplicationInfo carries no pid, so 0 is passed and the memory lookup runs for
                // pid 0.
                apm = new AppMemoryInfo(context, 0, info.packageName);
            } else {
                // Any other type ends up here, and so does null, because null fails every
                // instanceof check.
                throw new IllegalArgumentException("Argument object is neither " + ActivityManager.RunningAppProcessInfo.class.getSimpleName() + " or " + AndroidAppProcess.class.getSimpleName());
            }
            return apm;
        }


        private void loadMemorySize() {
            this.memorySize = com.elnoro.magic.cleara.cache.MemoryUtil.getProcessMemory(getContext(), pid);
        }
    }
