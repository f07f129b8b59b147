package com.elnoro.magic.cleara.command;

import java.io.IOException;

public class AndroidAppProcess extends AndroidProcess {

    public AndroidAppProcess(int pid) throws IOException {
        super(pid);
    }

    /**
     * The package part of the process name: "com.example:remote" gives "com.example".
     */
    public String getPackageName() {
        return cmdline.split(":")[0];
    }
}
