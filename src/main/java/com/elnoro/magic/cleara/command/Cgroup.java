/*
 * Reads a process's cgroup entry from proc and splits it into one ControlGroup per line, so
 * callers can find which group a process belongs to for a given subsystem. Through a Parcel it
 * writes the inherited path and text before the parsed list.
 */
package com.elnoro.magic.cleara.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

public final class Cgroup extends ProcFile {

    public final ArrayList<ControlGroup> controlGroups;

    public static Cgroup forPid(int pid) throws IOException {
        return new Cgroup(String.format("/proc/%d/cgroup", pid));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(controlGroups);
    }

    /**
     * Each group's subsystems field is a comma-separated list; the first group naming the exact
     * subsystem wins, and null comes back when none matches.
     */
    public ControlGroup findGroup(String subsystem) {
        for (ControlGroup group : controlGroups) {
            for (String subsys : group.subsystems.split(",")) {
                if (subsys.equals(subsystem)) {
                    return group;
                }
            }
        }

        return null;
    }

    public static final Creator<Cgroup> CREATOR = new Creator<Cgroup>() {
        @Override
        public Cgroup createFromParcel(Parcel in) {
            return new Cgroup(in);
        }

        @Override
        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };

    private Cgroup(String pathname) throws IOException {
        super(pathname);
        final String[] lines = content.split("\n");
        controlGroups = new ArrayList<>();
        for (String line : lines) {
            try {
                // A line that fails to parse, such as one with fewer than three colon-separated
                // fields, is dropped instead of failing the whole read.
                controlGroups.add(new ControlGroup(line));
            } catch (Exception e) {
            }
        }
    }

    private Cgroup(Parcel in) {
        super(in);
        // Must read in the order writeToParcel writes: the base path and text via super, then the
        // list.
        controlGroups = in.createTypedArrayList(ControlGroup.CREATOR);
    }
}
