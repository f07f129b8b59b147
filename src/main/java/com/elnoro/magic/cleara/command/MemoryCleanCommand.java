/*
 * Frees memory by ending other apps' background processes in two phases. start scans for
 * candidates: it picks a source list by platform version, turns each entry into an AppMemoryInfo,
 * collects unique package names into killedPackages with their summed memory, reports each through
 * onItemFound and then calls notifyBegin with the count and total. startWith kills each package in
 * killedPackages, or in a list passed in, reports the change in available memory after each
 * through onProgress, and ends with notifyFinish. killedPackages is the state shared between the
 * phases, so the scan runs first unless a list is supplied.
 */
package com.elnoro.magic.cleara.command;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MemoryCleanCommand extends Command {

    public static final String TAG = "\u0781";

    private int level = 1;
    private long totalMemory;
    private List<String> killedPackages = new ArrayList<>();
    private int killedCount;

    public MemoryCleanCommand(Context context) {
        super(context);
    }

    private ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission; any exception from
     * either call is swallowed, so the caller gets no signal when a package is not stopped.
     */
    public static void forceKill(Context mContext,String packageName) {
        try {
            ActivityManager manager = obtainActivityManager(mContext);
            manager.restartPackage(packageName);
            manager.killBackgroundProcesses(packageName);
        } catch (Exception e) {

        }

    }

    /**
     * Returns null for a null context; forceKill then fails on the null manager and its catch
     * absorbs the error.
     */
    public static ActivityManager obtainActivityManager(Context context) {
        if (context != null) {
            return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return null;
    }

    /**
     * A source counts as usable only with more than three entries; a list of exactly 3 makes the
     * caller fall back to the next source.
     */
    public static boolean isOverThreshold(List processes) {
        return processes != null && processes.size() > 3;
    }


    private void scanProcesses() {
        // Resetting the total and the list lets the same command scan again without counting
        // earlier results.
        totalMemory = 0;
        killedPackages.clear();
        List candidatePackages = new ArrayList();
        List<Object> candidate;

        // From Android O the candidates are installed apps, not running processes: those whose
        // package name does not contain this app's package name, that are neither system nor
        // updated-system apps, and that are not in the stopped state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final List<ApplicationInfo> installedApp = new ArrayList<ApplicationInfo>();
            final List<ApplicationInfo> list = getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for(ApplicationInfo processInfo:list){
                if (!processInfo.packageName.contains(getContext().getPackageName())
                        && (processInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && (processInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                        && (processInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                    installedApp.add(processInfo);
                }
            }
            candidate = (List) installedApp;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            candidate = (List) runningServices();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            candidate = (List) ProcessLoader.loadAppProcesses();
            if (!isOverThreshold(candidate)) {
                candidate = (List) runningServices();
            }
        } else {
            // Before LOLLIPOP_MR1, running app processes come first, then the proc scan, then
            // running services, each tried only when the previous gave three or fewer.
            candidate = runningAppProcesses();
            if (!isOverThreshold(candidate)) {
                candidate = (List) ProcessLoader.loadAppProcesses();
                if (!isOverThreshold(candidate)) {
                    candidate = (List) runningServices();
                }
            }
        }



        // Packages are deduplicated through killedPackages, so a package seen twice is counted and
        // reported once; the loop also stops when the command is cancelled. An exception from
        // fromProcess ends the scan in start's catch, before notifyBegin.
        for (int i = 0, size = candidate.size(); i < size && !isCancelled(); i++) {
            final AppMemoryInfo pm = AppMemoryInfo.fromProcess(getContext(),candidate.get(i));
            if (!TextUtils.isEmpty(pm.packageName) && !candidatePackages.contains(pm.packageName) && !killedPackages.contains(pm.packageName)) {
                killedPackages.add(pm.packageName);
                totalMemory += pm.memorySize;
                if (getListener() != null) {
                    Command.Progress progress = new Command.Progress(this);

                    // arg1 is the index in the candidate list and arg2 its size, so a listener can
                    // show a position such as 4 of 20; skipped duplicates still advance the index.
                    progress.setArg1(i);
                    progress.setArg2(size);
                    progress.setMsg(pm.label);
                    progress.setObj(pm);
                    getListener().onItemFound(progress);
                }
            }
        }

        // Runs once, after the whole scan or a cancellation, with the number of packages found and
        // their summed memory.
        notifyBegin(getContext(), killedPackages.size(), totalMemory);
    }

    private List runningAppProcesses() {
        ActivityManager am = getActivityManager();
        return am.getRunningAppProcesses();
    }

    /**
     * Keeps the first service of each package in the returned list; later services of the same
     * package go only into that package's list in the table. A cancellation ends the loop with a
     * partial list.
     */
    private List<ActivityManager.RunningServiceInfo> runningServices() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        Hashtable hashtable = new Hashtable();
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> listService = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : listService) {
            if (isCancelled()) {
                break;
            }
            String packageName = runningServiceInfo.service.getPackageName();
            if (hashtable.get(packageName) == null) {
                list.add(runningServiceInfo);
                List listRuning = new ArrayList();
                listRuning.add(runningServiceInfo);
                hashtable.put(packageName, listRuning);
            }else {
                List<ActivityManager.RunningServiceInfo> runningServiceInfoList = (List<ActivityManager.RunningServiceInfo>) hashtable.get(packageName);
                runningServiceInfoList.add(runningServiceInfo);
            }

        }
        return list;
    }

    @Override
    public void start() {
        try {
            scanProcesses();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void startWith(List ... obj) {
        try {
            if (obj.length > 0) {
                // A supplied first list replaces the scan result without a type check; a
                // non-String entry then throws when it is read, the catch below ends the run, and
                // notifyFinish is not called.
                killedPackages = (List<String>) obj[0];
            }
            // No packages are killed during a call; finish is still reported, with zeros, so the
            // listener sees the run end.
            if(!CallStateUtil.isCallIdle(getContext())){
                notifyFinish(getContext(),0,0);

                return;
            }
            long stepAvailMemory;
            long startAvailMemory;
            // stepAvailMemory holds the available memory after the previous kill, so each progress
            // value is the change from one package.
            stepAvailMemory = com.elnoro.magic.cleara.cache.MemoryUtil.getAvailableMemory(getContext());
            // The starting free memory stays the baseline for the whole run.
            startAvailMemory = com.elnoro.magic.cleara.cache.MemoryUtil.getAvailableMemory(getContext());
            killedCount = 0;
            for (int i = 0, size = killedPackages.size(); i < size; i++) {
                killPackage(killedPackages.get(i));
                killedCount = killedCount + 1;
                if(getListener()!=null) {
                    Progress progress = new Progress(this);

                    // For example, readings of 1000 before and 1250 after give arg1 250, in
                    // MemoryUtil's units; the long is narrowed to int, and the value is negative
                    // if available memory fell.
                    int arg1 = (int) (com.elnoro.magic.cleara.cache.MemoryUtil.getAvailableMemory(getContext()) - stepAvailMemory);

                    progress.setArg1(arg1);
                    progress.setObj(killedPackages.get(i));
                    getListener().onProgress(progress);
                    // The step baseline is refreshed only when a listener exists, since only then
                    // is the difference reported.
                    stepAvailMemory = com.elnoro.magic.cleara.cache.MemoryUtil.getAvailableMemory(getContext());
                }

            }
            // After clearing, another startWith without a list kills nothing until start scans
            // again.
            killedPackages.clear();
            // A drop in available memory clamps to 0: a start of 1000 and an end of 950 report 0
            // freed.
            long freedMemory = Math.max(0, com.elnoro.magic.cleara.cache.MemoryUtil.getAvailableMemory(getContext()) - startAvailMemory);
            notifyFinish(getContext(),killedCount,freedMemory);

        } catch (Exception e) {

        }

    }

    public void killPackage(String packageName) {
        MemoryCleanCommand.forceKill(getContext(), packageName);
    }

}
