/*
 * Holds one picked media item. It stores the original, compressed and cropped paths, the duration,
 * a numeric mime type and a picture-type string, the dimensions, the pick order and list position,
 * and flags for checked, cropped, compressed, selected, marked and similar states. Three
 * constructors fill different subsets and leave the rest at their defaults. getPictureType
 * substitutes "image/jpeg" for an empty type and stores it back. As a Parcelable it writes twenty
 * values, booleans as single bytes, and the Parcel constructor reads them in the same order.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RecordMedia implements Parcelable {
    /**
     * The only public instance field, so it can be changed directly as well as through
     * setPosition; either way it is carried through the parcel.
     */
    public int position;
    /**
     * 图片绝对路径
     */
    private String path;
    /**
     * 压缩后的路径
     */
    private String compressPath;
    /**
     * 裁剪后的路径
     */
    private String cutPath;
    /**
     * 时长
     */
    private long duration;
    /**
     * 是否被选中
     */
    private boolean isChecked;
    /**
     * 是否裁剪
     */
    private boolean isCut;
    /**
     * 选择的顺序
     */
    private int num;
    /**
     * 资源类型
     */
    private int mimeType;
    /**
     * 图片类型
     */
    private String pictureType;
    /**
     * 是否压缩
     */
    private boolean compressed;
    /**
     * 图片宽度
     */
    private int width;
    /**
     * 图片高度
     */
    private int height;
    /**
     * Starts false; the explicit initialiser matches the default, and the value is restored from
     * the parcel along with the other flags.
     */
    private boolean needBack = false; //标志位，判断是否放回
    private boolean isSelected; //标志位，判断照片是否被选择
    private boolean noStudent; //标志位，记录是否没有选择学生
    private boolean hasChecked;
    /**
     * A long, written with writeLong and read with readLong so its full range survives parcelling.
     */
    private long removeId; //保存游离的id
    private int tag; //tag,区分标签
    private boolean hasMarked; //判断该图片是否被标记
    public RecordMedia() {
        super();
    }

    /**
     * Width, height, num, position and every flag stay at their defaults of 0 and false.
     */
    public RecordMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public RecordMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves pictureType null, so the first getPictureType call on such an item yields
     * "image/jpeg".
     */
    public RecordMedia(String path, long duration, boolean isChecked, int position, int num, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.isChecked = isChecked;
        this.position = position;
        this.num = num;
        this.mimeType = mimeType;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public int getMimeType() {
        return mimeType;
    }

    public int getNum() {
        return num;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        // TextUtils.isEmpty is true for both null and "", so either becomes "image/jpeg". The
        // value is written into the field, so this getter changes state, and a later writeToParcel
        // sends "image/jpeg" instead of null. Example: an item built with the six-argument
        // constructor has pictureType null, and the first call sets and returns "image/jpeg".
        // After setPictureType(""), the next call replaces it again.
        if (TextUtils.isEmpty(pictureType)) {
            pictureType = "image/jpeg";
        }
        return pictureType;
    }

    public int getPosition() {
        return position;
    }

    public long getRemoveId() {
        return removeId;
    }

    public int getTag() {
        return tag;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public boolean isHasMarked() {
        return hasMarked;
    }

    public boolean isNeedBack() {
        return needBack;
    }

    public boolean isNoStudent() {
        return noStudent;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets isChecked only; hasChecked is a separate flag with its own setter, and the two are not
     * linked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public void setHasMarked(boolean hasMarked) {
        this.hasMarked = hasMarked;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setNeedBack(boolean needBack) {
        this.needBack = needBack;
    }

    public void setNoStudent(boolean noStudent) {
        this.noStudent = noStudent;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRemoveId(long removeId) {
        this.removeId = removeId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.compressPath);
        dest.writeString(this.cutPath);
        dest.writeLong(this.duration);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCut ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.num);
        dest.writeInt(this.mimeType);
        dest.writeString(this.pictureType);
        dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noStudent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasChecked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.removeId);
        dest.writeInt(this.tag);
        dest.writeByte(this.needBack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasMarked ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order written above; any nonzero byte turns back into true.
     */
    protected RecordMedia(Parcel in) {
        this.path = in.readString();
        this.compressPath = in.readString();
        this.cutPath = in.readString();
        this.duration = in.readLong();
        this.isChecked = in.readByte() != 0;
        this.isCut = in.readByte() != 0;
        this.position = in.readInt();
        this.num = in.readInt();
        this.mimeType = in.readInt();
        this.pictureType = in.readString();
        this.compressed = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.noStudent = in.readByte() != 0;
        this.hasChecked = in.readByte() != 0;
        this.removeId = in.readLong();
        this.tag = in.readInt();
        this.needBack = in.readByte() != 0;
        this.hasMarked = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild RecordMedia instances and arrays.
     */
    public static final Parcelable.Creator<RecordMedia> CREATOR = new Parcelable.Creator<RecordMedia>() {
        @Override
        public RecordMedia createFromParcel(Parcel source) {
            return new RecordMedia(source);
        }

        @Override
        public RecordMedia[] newArray(int size) {
            return new RecordMedia[size];
        }
    };
}
