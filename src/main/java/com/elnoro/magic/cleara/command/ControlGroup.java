/*
 * Holds one parsed line of a process's cgroup file, made of an id, a subsystem list and a path
 * separated by colons, and carries those three fields across a Parcel.
 */
package com.elnoro.magic.cleara.command;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlGroup implements Parcelable {

    public final int hierarchyId;
    public final String subsystems;
    public final String cgroupPath;

    /**
     * Example: "4:cpu,cpuacct:/bg" gives hierarchyId 4, subsystems "cpu,cpuacct" and path "/bg". A
     * non-numeric id throws NumberFormatException, fewer than three fields throw
     * ArrayIndexOutOfBoundsException, and text after a third colon is split off and dropped.
     */
    protected ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
        String[] fields = line.split(":");
        hierarchyId = Integer.parseInt(fields[0]);
        subsystems = fields[1];
        cgroupPath = fields[2];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ControlGroup> CREATOR = new Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel in) {
            return new ControlGroup(in);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hierarchyId);
        dest.writeString(subsystems);
        dest.writeString(cgroupPath);

    }

    /**
     * Reads in the order writeToParcel writes: id, subsystems, then path.
     */
    protected ControlGroup(Parcel in) {
        hierarchyId = in.readInt();
        subsystems = in.readString();
        cgroupPath = in.readString();
    }
}
