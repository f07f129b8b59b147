/*
 * Lists app processes by walking the directories under proc, building an AndroidAppProcess for
 * each numeric one and keeping those whose package is installed on the device. Afterwards it opens
 * a text file by relative path, trying one name and then another, reads up to its first non-blank
 * line and closes it. The returned list holds only the processes found in the first loop.
 */
package com.elnoro.magic.cleara.command;

import android.util.Log;

import com.elnoro.magic.cleara.cache.AppCacheCleaner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessLoader {

    private static final String TAG = "\u0783";



    public static List<AndroidAppProcess> loadAppProcesses() {
        Log.i(TAG, "PROC:loadAndroidAppProcesses");
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        File[] files = new File("/proc").listFiles();
        int size = files.length;
        // Walks from the last entry to the first, so the result is in the reverse of listFiles
        // order, which is not sorted by pid.
        for (int i = size - 1; i >= 0; i--) {
            File file = files[i];
            if (file.isDirectory()) {
                try {
                    // Non-numeric names such as "self" fail parsing and are skipped by the catch
                    // below; any failure building the process or checking its package skips that
                    // entry in the same way.
                    int pid = Integer.parseInt(file.getName());
                    AndroidAppProcess process = new AndroidAppProcess(pid);

                    if (AppCacheCleaner.isPackageInstalled(com.aa.base.BaseApp.getContext(), process.getPackageName())) {
                        processes.add(process);
                    }

                } catch (Throwable e) {
                }
            }
        }



        // "op.txt" is tried only when "default.txt" cannot be opened; if neither opens, reader
        // stays null and the read below is skipped.
        BufferedReader reader = null;
        try {
            File file = new File("default.txt");

            reader = new BufferedReader(new FileReader(file));

        } catch (Exception e1) {
        }
        if (reader == null) {

            try {

                File file = new File("op.txt");
                reader = new BufferedReader(new FileReader(file));
            } catch (Exception e) {
            }
        }

        try {

            if (reader != null) {
                // Skips blank lines up to the first non-blank one; the line itself is not used.
                for (; ; ) {
                    String line = reader.readLine();

                    if (line == null)
                        break;

                    String parts[] = line.split(" +");
                    if (parts.length < 1)
                        continue;
                    break;
                }

                // Setting reader to null after closing keeps the finally block from closing it a
                // second time; when reading throws, the finally block closes it instead.
                reader.close();
                reader = null;

            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return processes;
    }

}
