/*
 * Defines the plain data holders that JSON request and response bodies are mapped onto, all nested
 * inside NetworkBean. Field names follow the JSON keys, and Gson's @SerializedName maps a key to a
 * field whose name differs, as with attachements to attachment; no holder does work beyond storing
 * values. Larger replies nest smaller holders as arrays or lists, so a whole reply is read in one
 * pass from the outer type, for example GetAttendanceRsp to ClassRecord to StudentRecord to
 * AttendanceRecord. Many holders override toString to pass themselves to a JSON helper instead of
 * printing Object's class-and-hash form.
 */
package com.zenvetia.diibear.http;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields or methods of its own and only groups the holders. The nine holders from
 * CommbookUnread through CommBookMessage are declared without static, so plain Java code can only
 * create them through an instance, as in new NetworkBean().new DeleteAlbumRsp().
 */
public class NetworkBean {

    /**
     * Pairs a student id with a count and has no toString override. Here student is a long, while
     * CommBookMessage.student is an int, so comparing the two widens the int.
     */
    public class CommbookUnread {
        public long student;
        public int count;
    }

    /**
     * Its fields are a subset of CommBookMessage's fields, but the id widths differ: student and
     * create_by are long here and int there.
     */
    public static class CommbookUploadImageRsp {
        public long id;
        public long student;
        public long create_by;
        public String avatar;
        public String image_url;
        public String content;
        public String content_type;
        public String create_time;
        public String name;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public class DeleteAlbumRsp{
        public int status;
        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Has no toString override. student_class is an int, so a JSON string name under that key
     * would not fit.
     */
    public class CommBookLastMsg {
        public long student_id;
        public int student_class;
        public String avatar;
        public String content;
        public String create_time;
        public int count;
        public String name;
    }

    /**
     * If the reply omits commbook, the array stays null rather than empty, so any loop over it
     * needs a null check first.
     */
    public class GetCommBookLatestMsgRsp {
        public int status;
        public CommBookLastMsg[] commbook;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public class GetTeacherListRsp {

        public SharedTeacher[] teachers;
        public int status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public class AttendanceOverview {
        public String id;
        public String name;
        public int total;
        public int male;
        public int female;
        public int signin;
        public int signout;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public class PostToGetQiniuTokenRsp {
        public String uptoken;
        public String qiniu_key;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * next and previous are kept as raw strings and stay null when the reply sends null or leaves
     * them out.
     */
    public class GetCommBookRsp {
        public CommBookMessage[] results;
        public String next;
        public String previous;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * serialVersionUID is fixed at 1, so compatible field changes such as adding a field do not
     * break reading earlier serialized forms. ReplyInfo is Serializable too, so replay_to_info can
     * be written along with the message.
     */
    public class CommBookMessage implements Serializable  {
        public String nickname;
        public int obj_id;
        /**
         * 是否是回复的消息; replay_to_info is the message replied to.
         */
        public boolean is_replay;
        public ReplyInfo replay_to_info;
        private static final long serialVersionUID = 1L;

        public String avatar;
        public String name;
        public String create_time;
        public String content;
        public String content_type;
        public int student;
        public long id;
        public int create_by;
        public String image_url;
        public String filename;
        public String audio_length;
        public String thumbnail_img;
        /**
         * is_read is an int while recalled is a boolean. Gson's boolean reader takes true/false or
         * a string, so a 0 or 1 sent for recalled fails to parse, while a 0 or 1 for is_read is
         * read as a number.
         */
        public int is_read;
        public boolean recalled;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Shares the shape of the other reject and share replies, a success int plus a status string.
     * SharePortfolioRsp is the one that names its string share_status.
     */
    public static class RejectPortfolioRsp {
        public int success;
        public String status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * The string field is share_status here, so a reply that sends status instead leaves this
     * field null and the key is ignored.
     */
    public static class SharePortfolioRsp{
        public int success;
        public String share_status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Holds the same id/avatar pair as WeeklyUpdateCreatedBy and HappeningCreatedBy. The three are
     * distinct types, so a value of one cannot be assigned to a field of another.
     */
    public static class PortfolioCreatedBy {
        public long id;
        public String avatar;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * image_list is a single String, not an array, so a JSON array under that key fails to parse.
     * author is read from the key author, not created_by as in HappeningRecord.
     */
    public static class Portfolio {
        public long id;
        public String title;
        public String last_update;
        public String status;
        public PortfolioCreatedBy author;
        public String image_list;
        public String share_status;
        public String year;
        public String term;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Has the same two fields as PostToGetQiniuTokenRsp and UploadMediaRsp. Being static, it can
     * be created without a NetworkBean instance, unlike PostToGetQiniuTokenRsp.
     */
    public static class PostToGetQiNiuRsp{
        public String uptoken;
        public String qiniu_key;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Holds two arrays of different element types, portfolios of PortfolioDetail and results of
     * Portfolio. Only keys present in the reply are filled and the other array stays null, so the
     * reader must check which one arrived.
     */
    public static class GetPortfolioRsp {
        public int status;
        public PortfolioDetail[] portfolios;
        public Portfolio[] results;
        public long count;
        public String next;
        public String previous;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class GetWeeklyUpdateRsp {
        public int status;
        public WeeklyUpdate[] results;
        public long count;
        public String next;
        public String previous;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * timestamp is a long, so a millisecond epoch fits. image_urls is an array while image_list is
     * one string, and both can be present together.
     */
    public static class WeeklyUpdate {
        public String[] image_urls;
        public String pdf;
        public String share_date;
        public String submit_by_name;
        public String submit_by_url;
        public long timestamp;
        public String week;
        public long id;
        public String last_update;
        public String title;
        public String status;
        public WeeklyUpdateCreatedBy last_update_by;
        public String image_list;
        public String share_status;
        public String[] classes_name_list;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class WeeklyUpdateCreatedBy{
        public long id;
        public String avatar;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class RejectWeeklyUpdateRsp {
        public int success;
        public String status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class ShareWeeklyUpdateRsp{
        public int success;
        public String status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Besides the next/previous strings, it carries page and total_page as ints. For example, page
     * 2 and total_page 5 can arrive next to a long count of all records.
     */
    public static class GetHappeningRsp{
        public long count;
        public HappeningRecord[] results;
        public String next;
        public String previous;
        public int total_page;
        public int page;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class HappeningRecord {
        public long id;
        public String text;
        public String title;
        public String status;
        @SerializedName("last_update")
        public String lastUpdate;
        public HappeningCreatedBy created_by;
        public String content;
        public String last_update_for_app;
        public String h5_url;
        public int type_;
        public int kind;
        public String image_list;
        /**
         * Held as an int, so a value above 2147483647, such as a millisecond epoch, does not fit.
         * Gson rejects it instead of truncating it, and the whole record fails to parse.
         */
        public int timestamp;
        public String share_status;
        public boolean is_teacher_have_read;
        /**
         * The annotation value is spelled attachements to match the key the reply uses. Changing
         * the spelling here would leave attachment null for every record.
         */
        @SerializedName("attachements")
        public List<Attachment> attachment;
        @SerializedName("has_permission")
        public boolean hasPermission;
        @SerializedName("author_name")
        public String authorName;
        /**
         * The JSON key author_url feeds the field authorAvatar, so code reading authorAvatar gets
         * whatever string arrives under author_url.
         */
        @SerializedName("author_url")
        public String authorAvatar;
        public String[] classes_name_list;
        public String center_logo;
        public int all_num;
        public int read_num;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
        /**
         * Plain accessors over the public content field. Code can also read or write content
         * directly, and neither path touches any other field.
         */
        public String getContent(){
            return content;
        }
        public void setContent(String content){
            this.content = content;
        }
    }

    public static class HappeningCreatedBy{
        public long id;
        public String avatar;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class ShareHappeningRsp {
        public int success;
        public String status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class RejectHappeningRsp {
        public int success;
        public String status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class AnnouncementRsp{

        public int status;
        public int id;
        public String content;
        public String title;
        @SerializedName("last_update")
        public String lastUpdate;
        @SerializedName("has_permission")
        public boolean hasPermission;
        @SerializedName("author_name")
        public String authorName;
        @SerializedName("author_url")
        public String authorAvatar;
        @SerializedName("attachements")
        public List<Attachment> attachment;
        public int timestamp;
        public boolean is_teacher_have_read;

    }

    /**
     * The element type for both List<Attachment> fields and Announcement's Attachment[] array.
     * Gson fills either container from a JSON array of objects carrying url and name.
     */
    public static class Attachment{
        public String url;
        public String name;
    }

    /**
     * toString here calls JsonUtils instead of LanguageUtil. StudentRecord and AttendanceRecord
     * are the only other holders that do the same.
     */
    public static class PostToAddRecordRsp {
        public long student_id;
        public String fullname;
        public String avatar;
        public AttendanceRecord[] attendance_record;
        public long daily_overview_id;

        @Override
        public String toString() {
            return JsonUtils.toJsonString(this);
        }
    }

    public static class GetAlbumsRsp{
        public int status;
        public Album[] albums;
        public int total_records;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PostToVerifyRsp {
        public String status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * One student's row inside ClassRecord.attendances. PostToAddRecordRsp shares student_id,
     * fullname, avatar and attendance_record, but has daily_overview_id in place of guardians and
     * daily_overview.
     */
    public static class StudentRecord{
        public long student_id;
        public String fullname;
        public String avatar;
        public AttendanceRecord[] attendance_record;
        public Guardian[] guardians;
        public DailyOverview  daily_overview;

        @Override
        public String toString() {
            return JsonUtils.toJsonString(this);
        }
    }

    /**
     * daily_remarks is a long while the other ids are ints. The nested studentattendance_set rows
     * keep weight and temperature as strings, so any arithmetic on them needs parsing first.
     */
    public static class DailyOverview{
        public int id;
        public String overview_date;
        public long daily_remarks;
        public int student;
        public int klass;
        public StudentAttendanceSetEntity[] studentattendance_set;
    }

    /**
     * attendance_type is an int here but a String in Records, so one JSON value shape cannot fill
     * both without a number-to-string conversion.
     */
    public static class StudentAttendanceSetEntity {
        public int id;
        public String recorded_on;
        public String weight;
        public int daily_overview;
        public int attendance_type;
        public String temperature;
        public String pick_up;
    }

    public static class Guardian {
        public long id;
        public long guardian_id;
        public String guardian_avatar;
        public String guardian_name;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * type, time and temp are all strings, so code that compares times or temperatures must parse
     * them first.
     */
    public static class AttendanceRecord {
        public long id;
        public String type;
        public String authorized_pick_up;
        public String time;
        public String temp;

        @Override
        public String toString() {
            return JsonUtils.toJsonString(this);
        }
    }

    /**
     * Has a no-argument constructor, so Gson builds it through that constructor and the field
     * initializer on verify runs.
     */
    public static class ClassRecord{
        public int class_id;
        public String class_name;
        public int students_count;
        public int sign_in_count;
        public StudentRecord[] attendances;
        /**
         * Starts as true, so a reply with no verify key leaves it true rather than the boolean
         * default false.
         */
        public boolean verify = true;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PostToEditUserInfoRsp{
        public String email;
        public String fullname;
        public String last_name;
        public String first_name;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * avatar and avatar_url are separate keys, and either one can be null depending on which the
     * reply sends.
     */
    public static class PostToEditAvatarRsp{
        public String avatar;
        public int status;
        public String avatar_url;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Holds two array fields: overviews of Overviews per date, and results of ClassRecord per
     * class. enable_verify maps to enableVerify, while late_time_setting keeps its key name.
     */
    public static class GetAttendanceRsp {
        public int status;
        public Overviews[] overviews;
        public boolean late_time_setting;

        public String date;
        public ClassRecord[] results;
        @SerializedName("enable_verify")
        public boolean enableVerify;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class MomentCountClass {
        public long klass_id;
        public String klass_name;
        public MomentCountChild[] students;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class MomentCountChild {
        public long student_id;
        public String student_name;
        public String avatar;
        public int photo_count_period;
        public int praise_count;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Each coded int, event_type and requester_type, arrives with a matching _display string.
     */
    public static class Event {
        public int id;
        public int event_type;
        public String event_type_display;
        public String event_datetime;
        public String action;
        public int target_to;
        public int reference_id;
        public int requester_id;
        public int requester_type;
        public String requester_type_display;
        public String content;
        public String avatar;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * count is an int here, while the other paged replies hold it as a long.
     */
    public static class GetEventsRsp {
        public String next;
        public String previous;
        public int count;
        public Event[] results;
        public AttendanceOverview[] overviews;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PostToSendMassMessageRsp {
        public String content;
        public int status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class GetPhotoInfoRsp{

        public int related_student;
        public String caption;
        public String location;
        public String takendate;
        public String comments;
        public int id;
        public long[] students;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON. Under its default, a
         * number such as 12 arrives as the Double 12.0 and an object arrives as a map, so readers
         * must check the type before casting.
         */
        public Object be_comment_from;
        public String reply_to;
        public String comment_text;
        public int comment_by;
        public String avatar;
        public int comment_by_id;
        public String comment_by_name;
        public int comment_by_type;
        public String comment_date;
        public String humanize_en;
        public String humanize_zh;
        public PhotoAlbum[] albums;
        public int batch_number;
        public int comment_from;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PhotoAlbum{
        public long id;
        public String name;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class GetBatchIdRsp{
        public long id;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * batch_number is a String here but a long in MomentByIdComment and Comment. Gson reads a JSON
     * number into a String as its text and a quoted numeral into a long, so 42 and "42" both fit
     * either field.
     */
    public static class GetMomentByBatchIdRsp {
        public int id;
        public String owned_by;
        public String batch_number;
        public String created_time;
        public int created_by;
        public String avatar;
        public MomentByIdPhoto[] uploaded_photos;
        public MomentByIdComment[] comments;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class MomentByIdComment {
        public long id;
        /**
         * Boxed Long, so a null or missing key stays null. Unboxing it into a long without a check
         * throws NullPointerException.
         */
        public Long be_comment_from;
        public String reply_to;
        public String comment_text;
        public long comment_by;
        public String avatar;
        public String comment_by_name;
        public int comment_by_type;
        public String comment_date;
        public String humanize_en;
        public String humanize_zh;
        public long batch_number;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class MomentByIdPhoto{
        public int id;
        public String thumb;
        public String photo_url;
        public int upload_flag;
        public String qiniu_key;
        public int owned_by;
        public String photo;
        public int center;
        public String caption;
        public String location;
        public String takendate;
        public String comments;
        /**
         * The same kind of student ids arrive as List<Integer> here but as long[] in PenddingPhoto
         * and GetPhotoInfoRsp.
         */
        public List<Integer> students;
        public String back_date;
        public String upload_date;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PostToApprovePhotosRsp{
        public int numbers;
        public int status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class EditPhotosRsp{
        public int status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class GetPendingPhotoRsp{
        public String next;
        public String previous;
        public PenddingPhoto[] results;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PenddingPhoto{
        public String caption;
        public long[] students;
        public String location;
        public int id;
        public String thumb;
        public String photo_url;
        public String takendate;
        public String comments;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class GetMomentRsp {
        /**
         * 1 allows; anything else does not.
         */
        public int canReply;
        public int canShare;
        public int allowDownload;
        public int status;
        public int totals;
        public Moment[] photos;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class Moment {
        public String batch_number;
        public long timestamp;
        public int comments_count;
        /**
         * is_praised is an int here but a boolean in MomentNew. A reply sending 0 or 1 fills this
         * field but fails to parse into MomentNew.
         */
        public int is_praised;
        public int praise_count;
        public String owner_nickname;
        public String student_description;
        public int validated_by_parent;
        public int version;
        public int batch_id;
        public String publish_at;
        public String publish_at_humanize_en;
        public String publish_at_humanize_zh;
        public String approved_date;
        public String avatar;
        public String owner_name;
        public String back_date;
        public MomentPhoto[] uploaded_photos;
        public String comments_and_observations;
        public MomentComment[] comments;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class MomentPhoto {
        /**
         * Nests a CenterTag holding name_en and name_other, and stays null when the key is absent.
         */
        public CenterTag center_tag;
        public int id;
        public String thumb;
        public String photo;
        public String caption;
        public String location;
        public String takendate;
        public String comments;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class MomentComment {
        public int comment_from;
        public int id;
        public String comment_text;
        /**
         * Boxed Long, unlike the int from in CommentDetail. A null value is kept as null here.
         */
        public Long from;
        public int comment_by_id;
        public String avatar;
        public String comment_by_name;
        public String comment_date;
        public String humanize_en;
        public String humanize_zh;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PostToReplyCommentRsp {
        public Comment comment;
        public int status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class Comment {
        /**
         * A primitive long, so a JSON null or a missing key leaves it at 0. Gson skips setting
         * primitive fields to null, so 0 cannot be told apart from a real 0.
         */
        public long be_comment_from;
        public String comment_text;
        public long comment_by;
        public String comment_by_name;
        public int comment_by_type;
        public String comment_date;
        public String humanize_en;
        public String humanize_zh;
        public long id;
        public long related_student;
        public long batch_number;


        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PostToDeletePhotosRsp {
        public int status;
        public int numbers;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class GetPhotosOfAlbumRsp {
        public int status;
        public AlbumWithPhoto album;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * total_records is a separate int from photos.length, and both are taken as the reply sends
     * them.
     */
    public static class AlbumWithPhoto {
        public int id;
        public String name;
        public String description;
        public String cover_photo;
        public String cover_photo_thumb;
        public int total_records;
        public Photo[] photos;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * serialVersionUID is fixed at 1, so compatible field changes do not break reading earlier
     * serialized Photo objects.
     */
    public static class Photo implements Serializable {
        private static final long serialVersionUID = 1L;
        public long id;
        public String approval;
        public String photo_thumb;
        public String photo;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Serializable. shared_teachers holds SharedTeacher, which also implements Serializable, so
     * the array is written along with the Album.
     */
    public static class Album implements Serializable {
        private static final long serialVersionUID = 1L;

        public long id;
        public String name;
        public String description;
        public String cover_photo;
        public String cover_photo_thumb;
        public int photo_number;
        public String date;
        public boolean editable;
        public SharedTeacher[] shared_teachers;
        public String owned_by_name;
        public String owned_by_avatar;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Serializable but with no declared serialVersionUID, so the runtime derives one from the
     * class shape. Changing a field or method alters it, and reading an earlier serialized Album
     * then throws InvalidClassException.
     */
    public static class SharedTeacher implements Serializable {
        public long id;
        public String name;
        public String avatar;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PostToCreateAlbumRsp{
        public int id;
        public String name;
        public String description;
        /**
         * photos_thumbnail is a String array here but a PhotosThumbnail array in
         * PostToUpdateAlbumRsp, so the same key must carry strings in one reply and objects in the
         * other.
         */
        public String[] photos_thumbnail;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PostToUpdateAlbumRsp{
        public int id;
        public String name;
        public String description;
        public PhotosThumbnail[] photos_thumbnail;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PhotosThumbnail {
        public long id;
        public String photo_thumb;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class GetTeacherProfileRsp {
        public User user;
        public Klass[] class_list;
        public boolean can_manage_healthupdate;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class User{
        public int id;
        public String name;
        public String avatar;
        public String type;
        public String username;
        public String email;
        public String first_name;
        public String last_name;
        /**
         * center_type becomes an int field here, while School keeps center_type as a String, so
         * the key carries a number in one reply and text in the other.
         */
        @SerializedName("center_type")
        public int centerType;
        public int commbook_type;
        public String center_city;
        public String center_name;
        public String nickname;
        public boolean ngportfolio;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class Klass{
        public int class_id;
        public String name;
        public String academic_year;
        public Student[] students;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class Student{
        public long id;
        public String date_of_birth;
        public String leave_date;
        public String enter_date;
        public String fullname;
        public String avatar;
        public String thumb;
        /**
         * gender is a byte here but an int in Child and EditChild.
         */
        public byte gender;
        public PortfolioStatus lastest_ngportfolio_status;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    public static class PortfolioStatus{
        public String status;
        public String title;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * Keeps most of its fields private behind getters and setters, which Gson fills through
     * reflection; user_type maps to userType. name, contact_no and address are public and have no
     * accessors. It has no toString override.
     */
    public static class UserInfo{
        public String name;
        public String contact_no;
        public String address;
        @SerializedName("user_type")
        private String userType;
        private int pk;
        private String avatar;
        private String fullname;
        private String email;
        private String username;
        /**
         * Has a no-argument constructor, so Gson runs this initializer, and a reply without active
         * leaves it true.
         */
        private boolean active = true;

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public String getFullname() {
            return fullname;
        }

        public int getPk() {
            return pk;
        }

        public String getUserType() {
            return userType;
        }

        public String getUsername() {
            return username;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public void setPk(int pk) {
            this.pk = pk;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Pairs the token with UserInfo. PostToGetTokenAndProfileRsp pairs a token with the larger
     * UserWithChild instead.
     */
    public static class PostToGetTokenRsp{
        public String token;
        public UserInfo user;

        @Override
        public String toString() {
            return LanguageUtil.toJsonString(this);
        }
    }

    /**
     * None of the holders from here to the end of NetworkBean overrides toString, so printing one
     * shows Object's class-and-hash form.
     */
    public static class PostToPraiseRsp {
        public int status;
        public int praise_count;
    }

    /**
     * Its results are Happening entries, while GetHappeningRsp holds HappeningRecord entries. The
     * two class names differ by a single letter.
     */
    public static class GetHappeningsRsp {
        public int status;
        public Happening[] results;
    }

    public static class GetAnnouncementRsp {
        public int status;
        public Announcement[] results;
    }

    /**
     * attendance_type is a String here, and sign_out_late arrives as a JSON boolean.
     */
    public static class Records {
        public long id;
        public String attendance_type;
        public String recorded_on;
        public String imageurl;
        public String pick_up;
        public String temperature;
        public String weight;
        public boolean sign_out_late;
    }

    public static class PortfolioDetail {
        public long id;
        public String year;
        public String term;
        public String last_update;
        /**
         * timestamp is a long here, unlike the int timestamp in HappeningRecord.
         */
        public long timestamp;
        public String center_name;
        public String author_name;
        public String author_url;
        public String content;
        public String pdf;
        /**
         * Image URLs of the portfolio pages.
         */
        public String[] portfolio;
    }

    public static class Happening {
        public long id;
        public String title;
        public String send_date;
        public long timestamp;
        public String published_by_name;
        public String published_by_url;
        public String center_name;
        public String[] images;
        public String pdf;
        public boolean isread;
        public boolean isview;
        public boolean need_signature;
        public String signature;
    }

    public static class Announcement {
        public long id;
        public String title;
        public String content;
        public String text;
        public String tag;
        public int kind;
        public String send_date;
        public long timestamp;
        public String published_by_name;
        public String published_by_url;
        public String center_logo;
        public String h5_url;
        public String pdf;
        public Attachment[] attachments;
        /**
         * read_ornot is an int and isread is a boolean. Both keys are parsed independently, and
         * nothing here keeps them in step.
         */
        public int read_ornot;
        public boolean isread;
        public boolean isview;
        public boolean need_signature;
        public String signature;
    }

    public static class Child {
        public long id;
        public String fullname;
        public String nickName;
        public String avatar;
        public int gender;
        public String date_of_birth;
        public int birth_range;
        public boolean is_infant;
        public boolean is_withdrawn;
        /**
         * centers nests School entries, each of which may carry a MiscConfig.
         */
        public School[] centers;
    }

    /**
     * Has no fields, so any JSON object body parses into an empty instance. Gson ignores keys that
     * have no matching field.
     */
    public static class UpdatePhotoRsp implements java.io.Serializable {
    }

    public static class Overviews {
        public String date;
        /**
         * The same Records type arrives both as the records array and as the ArrayList in
         * temp_records. Gson builds an ArrayList for that field because it is declared with that
         * concrete type.
         */
        public Records[] records;
        /**
         * 体温记录
         */
        public ArrayList<Records> temp_records;
    }

    public static class UploadMediaRsp {
        public String uptoken;
        public String qiniu_key;
    }

    public static class EditChild {
        public long id;
        public String fullName;
        public String nickMame;
        public String avatar;
        public int gender;
        public String dateOfBirth;
        public String enterDate;
    }

    /**
     * The same fields as EditChild.
     */
    public static class AddChild extends EditChild {
    }

    public static class School {
        public int id;
        public String name;
        public String logo;
        /**
         * center_type is a String here, while User reads the same key into an int. miscConfig is
         * camelCase, so its key must be miscConfig.
         */
        public String center_type;
        public boolean egiro;
        public boolean has_cda;
        public boolean can_upload_feedback;
        public MiscConfig miscConfig;
    }

    /**
     * Mirrors Moment without its comments array, and holds is_praised as a boolean where Moment
     * holds an int.
     */
    public static class MomentNew {
        public int version;
        public int batch_id;
        public String batch_number;
        public String publish_at;
        public String publish_at_humanize_en;
        public String publish_at_humanize_zh;
        public long timestamp;
        public String avatar;
        public String owner_name;
        public String owner_nickname;
        public String comments_and_observations;
        public String student_description;
        public int validated_by_parent;
        public int comments_count;
        public boolean is_praised;
        public int praise_count;
        public MomentPhoto[] uploaded_photos;
    }

    /**
     * The humanized dates use the keys comment_date_humanize_en and comment_date_humanize_zh. from
     * is a primitive int, so a null value leaves it at 0.
     */
    public static class CommentDetail {
        public String comment_text;
        public int from;
        public long comment_by_id;
        public String comment_by_name;
        public String comment_date;
        public String comment_date_humanize_en;
        public String comment_date_humanize_zh;
    }

    public static class UserWithChild {
        /**
         * pk is a long here but an int in UserInfo. A value above 2147483647 fits only in this
         * one.
         */
        public long pk;
        public String username;
        public String email;
        public String fullname;
        public String avatar;
        public String currency_symbol;
        public String[] app_permissions;
        public Guardian guardian;
        public School center;
        public Child[] children;
    }

    /**
     * Serializable with no declared serialVersionUID, so changing its fields alters the derived id
     * and breaks reading CommBookMessage objects serialized before the change.
     */
    public static class ReplyInfo implements Serializable {
        public String name;
        public String content;
        public String content_type;
    }

    public static class MiscConfig {
        /**
         * canShare is camelCase while the other keys in this class are snake_case, so each key
         * must be sent in its own spelling.
         */
        public boolean canShare;
        public boolean allow_parent_attendance;
        public boolean allow_parent_update_info;
        public boolean hide_food_for_infant;
    }

    public static class Menu {
        /**
         * Pairs a center id with an array of menu strings. GetMenuRsp holds one entry per center.
         */
        public long centerid;
        public String[] menu;
    }

    public static class PostToGetTokenAndProfileRsp {
        public String token;
        public UserWithChild user;
    }

    public static class GetMenuRsp {
        public int status;
        public Menu[] menus;
    }

    public static class PostToSendMomentCommentRsp {
        public int status;
        /**
         * Wraps a CommentDetail, whose date keys differ from those of Comment in
         * PostToReplyCommentRsp.
         */
        public CommentDetail comment;
    }

    /**
     * name_en and name_other are both plain strings, and either stays null when its key is
     * missing.
     */
    public static class CenterTag {
        public String name_en;
        public String name_other;
    }
}
