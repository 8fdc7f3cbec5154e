package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PDFFileInfo implements Parcelable {
    private String fileName;
    private String filePath;
    private String time;
    /**
     * A long, carried with writeLong, so sizes above the int range survive parcelling unchanged.
     */
    private long fileSize;
    private boolean directory;
    private boolean isSelect;

    /**
     * Explicitly set to false, which is the same as the Java default for a boolean field.
     */
    private boolean needDownload = false;
    private int num;
    private int position;
    public PDFFileInfo() {
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }
    public int getNum() {
        return num;
    }

    public int getPosition() {
        return position;
    }

    public String getTime() {
        return time;
    }

    public boolean isDirectory() {
        return directory;
    }
    public boolean isNeedDownload() {
        return needDownload;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }
    public void setNum(int num) {
        this.num = num;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * The setter is named setSelect and writes the field isSelect, while isSelect() reads that
     * same field back.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTime(String time) {
        this.time = time;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        // From here on the parcel order differs from the field declarations, because time is
        // written after directory. The constructor below reads in this write order.
        dest.writeByte(this.directory ? (byte) 1 : (byte) 0);
        dest.writeString(this.time);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needDownload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.num);
        dest.writeInt(this.position);
    }

    /**
     * Reads two strings, a long, a byte, a string, two bytes and two ints, matching writeToParcel.
     * Any change to either method has to be made in both at the same position.
     */
    protected PDFFileInfo(Parcel in) {
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileSize = in.readLong();
        this.directory = in.readByte() != 0;
        this.time = in.readString();
        this.isSelect = in.readByte() != 0;
        this.needDownload = in.readByte() != 0;
        this.num = in.readInt();
        this.position = in.readInt();
    }

    public static final Creator<PDFFileInfo> CREATOR = new Creator<PDFFileInfo>() {
        @Override
        public PDFFileInfo createFromParcel(Parcel source) {
            return new PDFFileInfo(source);
        }

        @Override
        public PDFFileInfo[] newArray(int size) {
            return new PDFFileInfo[size];
        }
    };
}
