package com.elnoro.magic.cleara.command;

import java.io.IOException;

public final class Stat extends ProcFile {

    public static Stat forPid(int pid) throws IOException {
        return new Stat(String.format("/proc/%d/stat", pid));
    }

    /**
     * The name between the parentheses, e.g. "1 (init) S 0" gives "init". The last ')' is used, as
     * the name may hold one itself.
     */
    public String getProcessName() {
        return content.substring(content.indexOf('(') + 1, content.lastIndexOf(')'));
    }

    private Stat(String pathname) throws IOException {
        super(pathname);
    }
}
