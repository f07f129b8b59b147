/*
 * Builds a ProcFile for /proc/<pid>/status, so pid 42 gives /proc/42/status; forPid is the only
 * way to create one.
 */
package com.elnoro.magic.cleara.command;

import java.io.IOException;

public final class Status extends ProcFile {

    public static Status forPid(int pid) throws IOException {
        return new Status(String.format("/proc/%d/status", pid));
    }

    private Status(String pathname) throws IOException {
        super(pathname);
    }
}
