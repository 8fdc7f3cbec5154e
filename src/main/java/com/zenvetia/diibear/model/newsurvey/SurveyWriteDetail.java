/*
 * Models one survey question while it is being answered, mixing data that Gson maps from keys with
 * view and media handles that the screen attaches later. The type field chooses among the three
 * TYPE_ constants, and the Option type is shared by four lists: options, posts, post_answer and
 * files. Fields marked transient are skipped by Gson, so the selected media, attachment view, grid
 * adapter and remark button are never written out or read in. They must be attached again after
 * each deserialisation. Option is a non-static inner class, so every Option belongs to an
 * enclosing SurveyWriteDetail.
 */
package com.zenvetia.diibear.model.newsurvey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.annotations.SerializedName;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveryGridImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SurveyWriteDetail {

    /**
     * Values the type field is compared against: 0 single choice, 1 multiple choice, 2 question; a
     * type outside 0 to 2 matches none of them.
     */
    public final static int TYPE_SINGLE_CHOICE = 0;
    public final static int TYPE_MULTI_CHOICE = 1;
    public final static int TYPE_QUESTION = 2;
    private String answer;
    private int attach_index;
    private boolean need_sign;
    private String signature;
    private String title;
    private boolean check_post;
    private String remark_title;
    private int id;
    private int type;
    private int my_index;
    private boolean is_realname;
    private boolean remark_is_required;
    /**
     * Gson fills this field from the key is_required, so the Java name can change freely but the
     * annotation string must match the key.
     */
    @SerializedName("is_required")
    private boolean required;

    /**
     * All four lists start out empty, so a new object returns non-null lists until a setter or an
     * explicit null from the mapped data replaces them.
     */
    private List<Option> options = new ArrayList<>();
    private List<Option> posts = new ArrayList<>();
    private List<Option> post_answer = new ArrayList<>();
    private List<Option> files = new ArrayList<>();
    /**
     * Transient, so Gson neither serialises nor restores these four handles; after deserialisation
     * they hold only their initial values, which means an empty selectList and null views.
     */
    private transient ArrayList<LocalMedia> selectList = new ArrayList<>();
    private transient View attachment;
    private transient SurveryGridImageAdapter surveryGridImageAdapter;
    /**
     * A remark button held for the whole question, separate from the choiceRemark that each Option
     * keeps for itself.
     */
    private transient RadioButton choiceRemark;


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAttach_index() {
        return attach_index;
    }

    public void setAttach_index(int attach_index) {
        this.attach_index = attach_index;
    }

    public boolean isNeed_sign() {
        return need_sign;
    }

    public void setNeed_sign(boolean need_sign) {
        this.need_sign = need_sign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck_post() {
        return check_post;
    }

    public void setCheck_post(boolean check_post) {
        this.check_post = check_post;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public List<Option> getPosts() {
        return posts;
    }

    public void setPosts(List<Option> posts) {
        this.posts = posts;
    }

    public List<Option> getPost_answer() {
        return post_answer;
    }

    public void setPost_answer(List<Option> post_answer) {
        this.post_answer = post_answer;
    }

    public int getMy_index() {
        return my_index;
    }

    public void setMy_index(int my_index) {
        this.my_index = my_index;
    }

    public ArrayList<LocalMedia> getSelectList() {
        return selectList;
    }

    public void setSelectList(ArrayList<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    public List<Option> getFiles() {
        return files;
    }

    public void setFiles(List<Option> files) {
        this.files = files;
    }

    public View getAttachment() {
        return attachment;
    }

    public void setAttachment(View attachment) {
        this.attachment = attachment;
    }

    public SurveryGridImageAdapter getSurveryGridImageAdapter() {
        return surveryGridImageAdapter;
    }

    public void setSurveryGridImageAdapter(SurveryGridImageAdapter surveryGridImageAdapter) {
        this.surveryGridImageAdapter = surveryGridImageAdapter;
    }

    public RadioButton getChoiceRemark() {
        return choiceRemark;
    }

    public void setChoiceRemark(RadioButton choiceRemark) {
        this.choiceRemark = choiceRemark;
    }

    public String getRemark_title() {
        return remark_title;
    }

    public void setRemark_title(String remark_title) {
        this.remark_title = remark_title;
    }

    public boolean isRemark_is_required() {
        return remark_is_required;
    }

    public void setRemark_is_required(boolean remark_is_required) {
        this.remark_is_required = remark_is_required;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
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

    /**
     * The same type serves as option, post, post answer and file entry, so each use reads only the
     * fields it needs.
     */
    public class Option {
        private String name;
        /**
         * Unlike the lists on the enclosing class, these two are not initialised and stay null
         * until set.
         */
        private List<String> post_remark;
        private List<Boolean> post_checked;
        private int id;
        /**
         * Gson uses the field name isChoice as its key, while the accessors are isChoice and
         * setChoice, so the JSON key and the bean property name differ.
         */
        private boolean isChoice;
        private boolean remark_is_required;
        private boolean show_remark;
        /**
         * This field and content start as non-null strings, unlike the other string fields in
         * Option, which start as null.
         */
        private String option_answer_remark = "";
        private boolean answer;
        private String content = "";
        private String remark_title;
        private String file_url;
        private String file_name;
        /**
         * Transient view handles kept per option; Gson skips them, so they are null after
         * deserialisation.
         */
        private transient RadioButton choiceRemark;
        private transient LinearLayout muiti;
        private transient RadioGroup radioGroup;

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getPost_remark() {
            return post_remark;
        }

        public void setPost_remark(List<String> post_remark) {
            this.post_remark = post_remark;
        }

        public List<Boolean> getPost_checked() {
            return post_checked;
        }

        public void setPost_checked(List<Boolean> post_checked) {
            this.post_checked = post_checked;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isChoice() {
            return isChoice;
        }

        public void setChoice(boolean choice) {
            isChoice = choice;
        }

        public boolean isRemark_is_required() {
            return remark_is_required;
        }

        public void setRemark_is_required(boolean remark_is_required) {
            this.remark_is_required = remark_is_required;
        }

        public boolean isShow_remark() {
            return show_remark;
        }

        public void setShow_remark(boolean show_remark) {
            this.show_remark = show_remark;
        }

        public RadioButton getChoiceRemark() {
            return choiceRemark;
        }

        public void setChoiceRemark(RadioButton choiceRemark) {
            this.choiceRemark = choiceRemark;
        }

        public String getOption_answer_remark() {
            return option_answer_remark;
        }

        public void setOption_answer_remark(String option_answer_remark) {
            this.option_answer_remark = option_answer_remark;
        }

        public boolean isAnswer() {
            return answer;
        }

        public void setAnswer(boolean answer) {
            this.answer = answer;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRemark_title() {
            return remark_title;
        }

        public void setRemark_title(String remark_title) {
            this.remark_title = remark_title;
        }

        public LinearLayout getMuiti() {
            return muiti;
        }

        public void setMuiti(LinearLayout muiti) {
            this.muiti = muiti;
        }

        public RadioGroup getRadioGroup() {
            return radioGroup;
        }

        public void setRadioGroup(RadioGroup radioGroup) {
            this.radioGroup = radioGroup;
        }
    }
}
