/*
 * A file's name and path, written to a Parcel so WebFragment can read one from the "file_data"
 * result extra and turn its path into a file Uri.
 */
package com.obdara.app.modes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file offered in the file list, passed between screens as a Parcelable.
 */
public class FileInfo implements Parcelable {
    private String fileName;
    private String filePath;

    public FileInfo(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
    }

    /**
     * Android looks up this CREATOR field to rebuild a FileInfo from a Parcel.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote, name then path; swapping either order would
            // swap the two fields.
            return new FileInfo(in.readString(), in.readString());
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
