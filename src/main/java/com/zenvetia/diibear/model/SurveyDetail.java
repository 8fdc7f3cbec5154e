/*
 * Models one survey question with a title, required flag, type code, answer text, choice options
 * and signature fields, and moves it across a Parcel. The TYPE_ constants name the codes stored in
 * type. writeToParcel and the protected Parcel constructor walk the same fixed field order and
 * store each boolean as one byte. Option does the same for its id, name and answer flag.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyDetail implements Parcelable {
    /**
     * Codes that type is compared against, so a question with type 1 matches TYPE_MULTI_CHOICE.
     * Nothing here rejects a type outside 0 to 4.
     */
    public static final int TYPE_SINGLE_CHOICE = 0;
    public static final int TYPE_MULTI_CHOICE = 1;
    public static final int TYPE_QUESTION = 2;
    public static final int TYPE_REMARK = 3;
    public static final int TYPE_ATTACH = 4;

    private String title;
    /**
     * The JSON key is_required maps onto required, which is read through isRequired.
     */
    @SerializedName("is_required")
    private boolean required;
    private int type;
    private int id;
    /**
     * Holds the answer as one string. Each Option carries its own boolean answer flag separately.
     */
    private String answer;
    /**
     * Starts empty for objects made with the no-arg constructor. The Parcel constructor replaces
     * it with the list read back, which is null if null was written.
     */
    private List<Option> options = new ArrayList<>();
    private boolean is_realname;
    private String signature;
    private boolean need_sign;

    public boolean isNeed_sign() {
        return need_sign;
    }

    public void setNeed_sign(boolean need_sign) {
        this.need_sign = need_sign;
    }

    public boolean isIs_realname() {
        return is_realname;
    }

    public void setIs_realname(boolean is_realname) {
        this.is_realname = is_realname;
    }

    public String getSignature() {

        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }



    public SurveyDetail() {

    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first byte holds required, then type and id follow as ints, and the Parcel
        // constructor below must read in exactly this order.
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.answer);
        // Options are written without class names and read back with Option.CREATOR.
        dest.writeTypedList(this.options);
        dest.writeByte(this.is_realname ? (byte) 1 : (byte) 0);
        dest.writeString(this.signature);
        // need_sign is the last value, so a new field must be added at the same position on both
        // the write and read sides.
        dest.writeByte(this.need_sign ? (byte) 1 : (byte) 0);
    }

    protected SurveyDetail(Parcel in) {
        this.required = in.readByte() != 0;
        this.type = in.readInt();
        this.id = in.readInt();
        this.title = in.readString();
        this.answer = in.readString();
        // createTypedArrayList builds a new list through Option.CREATOR, one entry per written
        // option.
        this.options = in.createTypedArrayList(Option.CREATOR);
        this.is_realname = in.readByte() != 0;
        this.signature = in.readString();
        this.need_sign = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SurveyDetail> CREATOR = new Parcelable.Creator<SurveyDetail>() {
        @Override
        public SurveyDetail createFromParcel(Parcel source) {
            return new SurveyDetail(source);
        }

        @Override
        public SurveyDetail[] newArray(int size) {
            return new SurveyDetail[size];
        }
    };

    /**
     * One choice within a question: an id, a label and a boolean answer flag.
     */
    public static class Option implements Parcelable {
        private int id;
        private String name;
        private boolean answer;

        public boolean isAnswer() {
            return answer;
        }

        public void setAnswer(boolean answer) {
            this.answer = answer;
        }

        /**
         * Creates a blank option with id 0, a null name and answer set to false.
         */
        public Option() {

        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * 内容描述
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * 将当前对象写入序列化结构中
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            // For example, answer true writes 1, and the constructor turns any nonzero byte back
            // into true.
            dest.writeByte((byte) (answer ? 1 : 0));
        }

        /**
         * 定义Parcelable.Creator接口，用于根据序列化结构创建我们的类
         */
        public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
            // 从序列化后的对象中创建原始对象
            @Override
            public Option createFromParcel(Parcel source) {
                return new Option(source);
            }

            // 创建指定长度的原始对象数组
            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        /**
         * 反序列化
         *
         * @param in
         */
        protected Option(Parcel in) {
            // Reads id, name and answer in the order writeToParcel wrote them, and reordering
            // either side would misread the fields.
            this.id = in.readInt();
            this.name = in.readString();
            answer = in.readByte() != 0;
        }
    }
}
