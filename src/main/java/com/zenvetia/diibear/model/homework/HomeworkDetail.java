/*
 * Holds one homework submission and moves it between screens through a Parcel. The outer object
 * writes its scalar fields, then the images list and then the convert_pdfs list as typed lists.
 * Its Parcel constructor reads them back in the same order, using each nested class's CREATOR to
 * rebuild the elements. Each nested bean parcels its own fields the same way, so a new field has
 * to be added at the same place in both writeToParcel and the matching constructor.
 */
package com.zenvetia.diibear.model.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The student's submission of one homework (/api/homework/student_homework/{id}/?student=):
 * the text, who handed it in and when, and the files. upload_type 1 is a PDF submission (images
 * holds the PDFs, modified_image the teacher's corrected copy); any other type is an image
 * submission whose images the teacher may have turned into PDFs (convert_pdfs). Parcelable so
 * the detail screen can hand it to the commit screens.
 */
public class HomeworkDetail implements Parcelable {

    private String content;
    private int upload_type;
    private String student_name;
    private String student_avatar;
    private String last_update;
    /**
     * May be null when the JSON lacks the key; writeTypedList marks a null list and
     * createTypedArrayList returns null again, so the null survives the hand-off.
     */
    private List<ImagesBean> images;
    private List<ImagesPdfBean> convert_pdfs;

    public String getContent() {
        return content;
    }

    public int getUpload_type() {
        return upload_type;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public String getLast_update() {
        return last_update;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<ImagesPdfBean> getConvert_pdfs() {
        return convert_pdfs;
    }

    /**
     * One submitted file (an image or a PDF) and, once the teacher has corrected it, the corrected
     * file with its name and the teacher who made it. time is set by the screen for display.
     */
    public static class ImagesBean implements Parcelable {

        private int id;
        private String name;
        private String image;
        private String modified_image;
        private String modified_name;
        private String created_time;
        /**
         * The file's order number as received; this class stores and parcels it but never sorts by
         * it.
         */
        private int order_num;
        private String avatar;
        private String teacher_name;
        /**
         * Parceled last, after teacher_name, so a value the screen set before the hand-off reaches
         * the next screen.
         */
        private String time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getModified_image() {
            return modified_image;
        }

        public String getModified_name() {
            return modified_name;
        }

        public String getCreated_time() {
            return created_time;
        }

        public int getOrder_num() {
            return order_num;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTime() {
            return time;
        }

        /**
         * The only setter of this bean; every other field is filled from the server JSON.
         */
        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the parcel layout: ten values, ints and strings mixed, which the
            // constructor below reads in exactly this order.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeString(this.modified_image);
            dest.writeString(this.modified_name);
            dest.writeString(this.created_time);
            dest.writeInt(this.order_num);
            dest.writeString(this.avatar);
            dest.writeString(this.teacher_name);
            dest.writeString(this.time);
        }

        public ImagesBean() {
        }

        /**
         * Must mirror writeToParcel field for field; reading, say, order_num before created_time
         * would hand every later field the wrong data.
         */
        protected ImagesBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.image = in.readString();
            this.modified_image = in.readString();
            this.modified_name = in.readString();
            this.created_time = in.readString();
            this.order_num = in.readInt();
            this.avatar = in.readString();
            this.teacher_name = in.readString();
            this.time = in.readString();
        }

        /**
         * Used by the outer createTypedArrayList call to rebuild each element of images.
         */
        public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
            @Override
            public ImagesBean createFromParcel(Parcel source) {
                return new ImagesBean(source);
            }

            @Override
            public ImagesBean[] newArray(int size) {
                return new ImagesBean[size];
            }
        };
    }

    /**
     * A PDF the teacher made from the submitted images: the file, when it was uploaded, and the
     * teacher's name and avatar.
     */
    public static class ImagesPdfBean implements Parcelable {

        private String modified_file;
        private String upload_time;
        private String teacher;
        private String avatar;

        public String getModified_file() {
            return modified_file;
        }

        public String getUpload_time() {
            return upload_time;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getAvatar() {
            return avatar;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Four strings, read back in this order by the constructor below.
            dest.writeString(this.modified_file);
            dest.writeString(this.upload_time);
            dest.writeString(this.teacher);
            dest.writeString(this.avatar);
        }

        public ImagesPdfBean() {
        }

        protected ImagesPdfBean(Parcel in) {
            this.modified_file = in.readString();
            this.upload_time = in.readString();
            this.teacher = in.readString();
            this.avatar = in.readString();
        }

        /**
         * Rebuilds each element of convert_pdfs when the outer object is read from a parcel.
         */
        public static final Creator<ImagesPdfBean> CREATOR = new Creator<ImagesPdfBean>() {
            @Override
            public ImagesPdfBean createFromParcel(Parcel source) {
                return new ImagesPdfBean(source);
            }

            @Override
            public ImagesPdfBean[] newArray(int size) {
                return new ImagesPdfBean[size];
            }
        };
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.upload_type);
        dest.writeString(this.student_name);
        dest.writeString(this.student_avatar);
        dest.writeString(this.last_update);
        // Typed lists store each element's fields without its class name, so the reader has to
        // name the element type itself: ImagesBean for images, ImagesPdfBean for convert_pdfs.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.convert_pdfs);
    }

    /**
     * Leaves every field at its default: null strings and lists, and upload_type 0, which counts
     * as an image submission because only 1 means PDF.
     */
    public HomeworkDetail() {
    }

    protected HomeworkDetail(Parcel in) {
        this.content = in.readString();
        this.upload_type = in.readInt();
        this.student_name = in.readString();
        this.student_avatar = in.readString();
        this.last_update = in.readString();
        // Gives a new ArrayList, or null when null was written, so the list after unparcelling is
        // never the instance that was parcelled.
        this.images = in.createTypedArrayList(ImagesBean.CREATOR);
        this.convert_pdfs = in.createTypedArrayList(ImagesPdfBean.CREATOR);
    }

    public static final Parcelable.Creator<HomeworkDetail> CREATOR = new Parcelable.Creator<HomeworkDetail>() {
        @Override
        public HomeworkDetail createFromParcel(Parcel source) {
            return new HomeworkDetail(source);
        }

        @Override
        public HomeworkDetail[] newArray(int size) {
            return new HomeworkDetail[size];
        }
    };
}
