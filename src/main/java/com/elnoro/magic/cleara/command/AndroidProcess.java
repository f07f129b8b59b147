/*
 * Describes one running process by pid and command line, read from the proc filesystem when
 * constructed, and carries both across a Parcel so the pair can be passed between components. The
 * command line falls back to the name from Stat when cmdline cannot be read. Cgroup and Status are
 * not cached; each getter reads them fresh for the same pid.
 */
package com.elnoro.magic.cleara.command;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

public class AndroidProcess implements Parcelable {

    public final String cmdline;
    public final int pid;

    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        cmdline = readProcessName(pid);
    }

    /**
     * An empty or literal "null" cmdline falls back to the name from Stat.
     */
    static String readProcessName(int pid) throws IOException {

        String cmdline = null;
        // A read failure here is swallowed so the Stat fallback below still runs; an IOException
        // from Stat.forPid does propagate to the caller.
        try {
            cmdline = ProcFile.readFile(String.format("/proc/%d/cmdline", pid)).trim();
        } catch (IOException e) {
        }
        if (!TextUtils.isEmpty(cmdline) && !"null".equals(cmdline)) {
            return cmdline;
        }

        Stat stat = Stat.forPid(pid);

        return stat.getProcessName();

    }

    public static final Creator<AndroidProcess> CREATOR = new Creator<AndroidProcess>() {
        @Override
        public AndroidProcess createFromParcel(Parcel in) {
            return new AndroidProcess(in);
        }

        @Override
        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cmdline);
        dest.writeInt(pid);
    }

    public Cgroup getCgroup() throws IOException {
        return Cgroup.forPid(pid);
    }

    public Status getStatus() throws IOException {
        return Status.forPid(pid);
    }


    /**
     * Reads in the same order writeToParcel writes: cmdline first, then pid.
     */
    protected AndroidProcess(Parcel in) {
        cmdline = in.readString();
        pid = in.readInt();
    }
}
