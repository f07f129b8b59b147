/*
 * Reads a whole text file under proc once, at construction, and keeps the text in content while
 * the File base keeps the path. length gives the character count of the stored text instead of the
 * size the file system reports. Instances pass through a Parcel as path, then text, and subclasses
 * add their own fields after those.
 */
package com.elnoro.magic.cleara.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {

    public final String content;

    protected ProcFile(String pathname) throws IOException {
        super(pathname);
        content = readFile(pathname);
    }

    /**
     * Lines are joined with '\n' and no trailing newline, so "a\nb\n" on disk becomes "a\nb". The
     * reader is closed even when a read fails; a missing file throws from FileReader before the
     * try is entered.
     */
    protected static String readFile(String path) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            // An empty file gives "".
            String line = reader.readLine();
            if (line != null) builder.append(line);

            while ((line = reader.readLine()) != null) {
                builder.append('\n').append(line);
            }
        } finally {
            reader.close();
        }

        return builder.toString();
    }

    @Override
    public long length() {
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

    /**
     * Reads the path then the content, matching writeToParcel; subclasses read their own fields
     * after this returns.
     */
    protected ProcFile(Parcel in) {
        super(in.readString());
        content = in.readString();
    }
}
