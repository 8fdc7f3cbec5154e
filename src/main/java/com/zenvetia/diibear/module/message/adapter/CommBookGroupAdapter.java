/*
 * Binds a group chat's message list to a RecyclerView, choosing one of three row layouts per
 * message and filling it according to the kind of content. getItemViewType sorts each message into
 * a notice row, a row for messages created by GlobalState.currentUser, or a row for everyone else.
 * onCreateViewHolder inflates the matching layout, and the holder looks up only the views that
 * layout is expected to have. bindMessage then reads the message at a position and fills the
 * quoted reply, the time separator, the recall state, the sender label and one body: voice, text,
 * gif, image, video or file. Clicks go either to the three View listeners passed to the
 * constructor, which read positions and views from tags set during binding, or to four optional
 * callbacks that receive the bound position.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.GroupMessage;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The message list is kept by reference, and getItemCount and every bind read it directly. Callers
 * change that list and notify the adapter themselves, since nothing here calls a notify method.
 */
public class CommBookGroupAdapter extends RecyclerView.Adapter<CommBookGroupAdapter.MessageViewHolder> {
    private Context context;
    private List<GroupMessage> messages;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    private View.OnClickListener textClickListener;
    private FileActionListener fileListener;
    private ImageActionListener imageListener;
    private RecallListener recallListener;
    private MediaClickListener mediaListener;
    /**
     * Both ISO patterns quote the trailing Z as literal text, so they parse in the device's
     * default time zone. The pattern is picked per value by whether the string contains a '.': a
     * value ending in ":05.123Z" uses this one, and one ending in ":05Z" uses the next.
     */
    private DateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * These are display formats: timeFormat is used when the shown time falls on today, and
     * dateTimeFormat, which adds the date, otherwise.
     */
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The three View listeners are attached to views during binding. The four typed callbacks
     * start as null and come from the setters at the end of the class. Each inline handler reads
     * its callback field at click time, so rows bound before a setter call still reach the
     * callback.
     */
    public CommBookGroupAdapter(Context context, List<GroupMessage> messages, View.OnLongClickListener longClickListener,
                                 View.OnClickListener listener, View.OnClickListener textClickListener) {
        this.context = context;
        this.messages = messages;
        this.longClickListener = longClickListener;
        this.clickListener = listener;
        this.textClickListener = textClickListener;
    }
    /**
     * The type is matched exactly and is case-sensitive, so "docx" gives the word icon while
     * "PDF", an unknown extension or null falls back to the generic file icon.
     */
    private int getFileIconResId(String type) {
        int iconId = R.drawable.file;
        if ("pptx".equals(type) || "ppt".equals(type)) {
            iconId = R.drawable.file_ppt;
        } else if ("doc".equals(type) || "docx".equals(type)) {
            iconId = R.drawable.file_word;
        } else if ("pdf".equals(type)) {
            iconId = R.drawable.file_pdf;
        } else if ("xlsx".equals(type) || "xls".equals(type)) {
            iconId = R.drawable.file_xls;
        } else if ("txt".equals(type)) {
            iconId = R.drawable.file_txt;
        } else if ("zip".equals(type)) {
            iconId = R.drawable.file_zip;
        }
        return iconId;
    }
    /**
     * These are pixel widths for voice bubbles, and 0 means "not read yet". The first voice
     * message bound loads both from dimension resources, and every later bind reuses the cached
     * values.
     */
    private int minAudioWidth = 0;
    private int maxAudioWidth = 0;

    /**
     * Every view that one message kind shows is explicitly hidden or cleared for the other kinds,
     * because holders are recycled between rows of the same view type and would otherwise keep the
     * previous row's state. Click handlers capture the final position argument, so callbacks
     * report the position the row had when it was bound.
     */
    private void bindMessage(final int position, MessageViewHolder holder){
        GroupMessage message=messages.get(position);
        // Notice rows use the notice layout, which only has noticeText and sendTime, so all of the
        // holder fields used in this branch are set only for the other two view types.
        if(!"notice".equals(message.getContent_type())){
            // The shared long-click listener receives only the clicked view. Tags carry what it
            // needs: whether the message is text, the row's itemView, and the adapter position.
            if(longClickListener!=null){
                holder.contentLayout.setOnLongClickListener(longClickListener);
                holder.voiceLayout.setOnLongClickListener(longClickListener);
                holder.playBackground.setOnLongClickListener(longClickListener);
                holder.fileLayout.setOnLongClickListener(longClickListener);
                holder.attachmentImage.setOnLongClickListener(longClickListener);
                // Any content type other than "text" stores false, which covers voice, images,
                // gifs, videos and files alike.
                boolean isText = message.getContent_type().equals("text");
                holder.contentLayout.setTag(R.id.tag_boolean, isText);
                holder.voiceLayout.setTag(R.id.tag_boolean, isText);
                holder.playBackground.setTag(R.id.tag_boolean, isText);
                holder.attachmentImage.setTag(R.id.tag_boolean, isText);
                holder.fileLayout.setTag(R.id.tag_boolean, isText);
                holder.messageText.setTag(R.id.tag_boolean, isText);
                holder.contentLayout.setTag(R.id.tag_view, holder.itemView);
                holder.voiceLayout.setTag(R.id.tag_view, holder.itemView);
                holder.playBackground.setTag(R.id.tag_view, holder.itemView);
                holder.attachmentImage.setTag(R.id.tag_view, holder.itemView);
                holder.fileLayout.setTag(R.id.tag_view, holder.itemView);
                holder.contentLayout.setTag(R.id.tag_position, position);
                holder.voiceLayout.setTag(R.id.tag_position, position);
                holder.playBackground.setTag(R.id.tag_position, position);
                holder.attachmentImage.setTag(R.id.tag_position, position);
                holder.fileLayout.setTag(R.id.tag_position, position);
            }
            // This runs outside the null check, so with a null longClickListener any long-click
            // handler the recycled text view had is cleared.
            holder.messageText.setOnLongClickListener(longClickListener);
            // The same drawable serves as both the placeholder and the error image, so a missing
            // or failed avatar URL still shows the default avatar.
            ImageLoader.loadImage(context, message.getAvatar(), holder.avatar,
                    R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            // The unread marker is hidden for every non-notice row; no branch in this adapter ever
            // shows it.
            holder.unreadDot.setVisibility(View.GONE);
            // Two reply labels are filled with the same text: replyText sits in the normal bubble
            // and voiceReplyText in the voice bubble, and only one of the two bubbles is visible
            // for a given message.
            if(message.is_replay){ // 消息引用
                holder.replyText.setVisibility(View.VISIBLE);
                holder.voiceReplyText.setVisibility(View.VISIBLE);
                if(message.replay_to_info!=null){
                    // The ".aac" suffix on the quoted content is checked before content_type, so a
                    // quoted entry whose content ends in ".aac" is labelled as audio even when its
                    // type says "text".
                    if(!TextUtils.isEmpty(message.replay_to_info.content)&&message.replay_to_info.content.endsWith(".aac")){ //语音文件
                        holder.replyText.setText("|  "+message.replay_to_info.name+": "+context.getResources().getString(R.string.text_audio));
                        // The default tag (no key) stores the holder's playBackground view, so the
                        // shared click listener can reach the voice bubble from the reply label.
                        // The keyed tags hold the position.
                        holder.replyText.setTag(R.id.tag,position);
                        holder.replyText.setTag(holder.playBackground);
                        holder.voiceLayout.setTag(R.id.tag,position);
                        holder.playBackground.setTag(R.id.tag, position);
                        if(clickListener!=null){
                            holder.replyText.setOnClickListener(clickListener);
                        }
                        holder.voiceReplyText.setText("|  "+message.replay_to_info.name+": "+context.getResources().getString(R.string.text_audio));
                        holder.voiceReplyText.setTag(R.id.tag,position);
                        holder.voiceLayout.setTag(R.id.tag,position);
                        holder.playBackground.setTag(R.id.tag, position);
                        if(clickListener!=null){
                            holder.voiceReplyText.setOnClickListener(clickListener);
                        }
                    }else if("text".equals(message.replay_to_info.content_type)){ //文本消息
                        holder.replyText.setText("|  "+message.replay_to_info.name+": "+message.replay_to_info.content);
                        holder.voiceReplyText.setText("|  "+message.replay_to_info.name+": "+message.replay_to_info.content);
                        try {
                            holder.replyText.setOnClickListener(null);
                            holder.voiceReplyText.setOnClickListener(null);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if("gif".equals(message.replay_to_info.content_type)){ //gif
                        holder.replyText.setText("|  "+message.replay_to_info.name+": "+context.getResources().getString(R.string.text_emoji));
                        holder.replyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imageListener!=null){
                                    imageListener.onReplyImageClick(position);
                                }
                            }
                        });
                        holder.voiceReplyText.setText("|  "+message.replay_to_info.name+": "+context.getResources().getString(R.string.text_emoji));
                        holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imageListener!=null){
                                    imageListener.onReplyImageClick(position);
                                }
                            }
                        });
                    }else if(FileUtils.isImageUrl(message.replay_to_info.content)){ //图片
                        holder.replyText.setText("|  "+message.replay_to_info.name+": "+context.getResources().getString(R.string.text_image));
                        holder.replyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imageListener!=null){
                                    imageListener.onReplyImageClick(position);
                                }
                            }
                        });
                        holder.voiceReplyText.setText("|  "+message.replay_to_info.name+": "+context.getResources().getString(R.string.text_image));
                        holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imageListener!=null){
                                    imageListener.onReplyImageClick(position);
                                }
                            }
                        });
                    }else{
                        holder.replyText.setText("|  "+message.replay_to_info.name+": "+context.getResources().getString(R.string.text_file));
                        holder.replyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(fileListener!=null){
                                    fileListener.onReplyFileClick(position);
                                }
                            }
                        });
                        holder.voiceReplyText.setText("|  "+message.replay_to_info.name+": "+context.getResources().getString(R.string.text_file));
                        holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(fileListener!=null){
                                    fileListener.onReplyFileClick(position);
                                }
                            }
                        });
                    }
                }
            }else{//隐藏引用
                // Both labels are hidden because either bubble may become visible further down.
                holder.replyText.setVisibility(View.GONE);
                holder.voiceReplyText.setVisibility(View.GONE);
            }
            // The first row always shows its timestamp. Later rows show one only after a gap,
            // which is computed in the else branch.
            if (position <= 0) {
                holder.sendTime.setVisibility(View.VISIBLE);
                try {
                    DateFormat d = message.getCreated_time().contains(".") ? isoMillisFormat : isoFormat;
                    Date date = d.parse(message.getCreated_time());
                    // The parsed instant goes through DateAppUtils.toLocalMillis before both the
                    // isToday test and the formatting, so the result of that conversion decides
                    // which display format is used.
                    long timeLong = DateAppUtils.toLocalMillis(date.getTime());
                    Date currentDate = new Date(timeLong);
                    if (DateUtils.isToday(timeLong)) {
                        holder.sendTime.setText(timeFormat.format(currentDate));
                    } else {
                        holder.sendTime.setText(dateTimeFormat.format(currentDate));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.sendTime.setText(message.getCreated_time());
                }
            } else {
                // The label is hidden first and shown again only when the gap rule passes. This
                // resets a recycled row that showed a time before.
                holder.sendTime.setVisibility(View.GONE);
                // The separator compares this message with the list entry directly above it. If
                // that entry's created time is empty, no separator appears.
                GroupMessage lastMessage = messages.get(position - 1);
                String lastMessageCreateTime = lastMessage.getCreated_time();
                if (!TextUtils.isEmpty(lastMessageCreateTime) && !TextUtils.isEmpty(message.getCreated_time())) {
                    try {
                        // A message without a created time shows no separator either.
                        DateFormat d = message.getCreated_time().contains(".") ? isoMillisFormat : isoFormat;
                        Date date = d.parse(message.getCreated_time());
                        long dateTime = date.getTime();

                        d = lastMessageCreateTime.contains(".") ? isoMillisFormat : isoFormat;
                        long lastDateTime = d.parse(lastMessageCreateTime).getTime();
                        // The threshold is 3,600,000 ms. With a previous message at 10:05:00 and
                        // this one at 11:05:00 the gap is exactly one hour and the time is shown;
                        // at 11:04:59 it stays hidden. A negative gap, where the list is out of
                        // order, also hides it.
                        if (dateTime - lastDateTime >= 60 * 60 * 1000) {
                            long timeLong = DateAppUtils.toLocalMillis(dateTime);
                            Date currentDate = new Date(timeLong);
                            if (DateUtils.isToday(timeLong)) {
                                holder.sendTime.setText(timeFormat.format(currentDate));
                            } else {
                                holder.sendTime.setText(dateTimeFormat.format(currentDate));
                            }
                            holder.sendTime.setVisibility(View.VISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A recalled message hides the avatar, name and both bubbles and shows only the recall
            // hint. The time separator above still applies.
            if(message.isRecall()){ //消息撤回隐藏
                holder.avatar.setVisibility(View.GONE);
                holder.userName.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.recallHint.setVisibility(View.VISIBLE);
                holder.recallHint.setText(R.string.hint_other_recall_a_message);
                // Only recalled text messages offer an edit action, and it reports the position
                // through RecallListener.
                if("text".equals(message.getContent_type())){// 文本消息显示编辑
                    holder.recallEdit.setVisibility(View.VISIBLE);
                    holder.recallEdit.setTag(R.id.tag,position);
                    holder.recallEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(recallListener!=null){
                                recallListener.onRecallEdit(position);
                            }
                        }
                    });
                }else{
                    holder.recallEdit.setVisibility(View.GONE);
                }
            }else{ //消息非撤回情况
                // Everything the recall branch hid is shown again, because a recycled holder may
                // have last displayed a recalled message.
                holder.avatar.setVisibility(View.VISIBLE);
                holder.userName.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.recallHint.setVisibility(View.GONE);
                holder.recallEdit.setVisibility(View.GONE);
                // The nickname wins when present; otherwise the sender's name is shown.
                if(!StringUtils2.isEmpty(message.getSend_nickname())){
                    holder.userName.setText(message.getSend_nickname());
                }else{
                    holder.userName.setText(message.getSend_name());
                }
                /* group left */
                if(holder.relationText!=null){
                    StringBuilder builder = new StringBuilder();
                    // An empty or missing relation list shows the group-teacher label instead.
                    if(message.getRealtion()==null||message.getRealtion().size()==0){
                        builder.append(context.getResources().getString(R.string.string_group_teacher));
                    }else{
                        // The entries are joined as name-relation pairs separated by commas with
                        // no trailing comma. Two entries X/R1 and Y/R2 give "X-R1,Y-R2".
                        for(int i=0;i<message.getRealtion().size();i++){
                            GroupMessage.RealtionBean realtionBean=message.getRealtion().get(i);
                            if(i==message.getRealtion().size()-1){
                                builder.append(realtionBean.getName()+"-"+realtionBean.getRelation());
                            }else{
                                builder.append(realtionBean.getName()+"-"+realtionBean.getRelation()+",");
                            }
                        }
                    }
                    holder.relationText.setText(builder.toString());
                }
                // Voice is detected from the ".aac" suffix on the content URL, not from
                // content_type. Voice messages use voiceLayout and hide contentLayout.
                if(!TextUtils.isEmpty(message.getContent())&&message.getContent().endsWith(".aac")){ //语音消息音频
                    // A cached value of 0 triggers a one-time read of the dimension resource.
                    if(minAudioWidth==0){
                        minAudioWidth=context.getResources().getDimensionPixelOffset(R.dimen.dp90);
                    }
                    if(maxAudioWidth==0){
                        maxAudioWidth=context.getResources().getDimensionPixelOffset(R.dimen.dp210);
                    }
                    holder.voiceLayout.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.GONE);
                    // The audio length is expected as a whole number of seconds in string form.
                    String audioLengthStr = message.getAudioLength();
                    int audioLength;
                    try {
                        audioLength = Integer.parseInt(audioLengthStr);
                        // The width grows linearly from minAudioWidth at 0 seconds to
                        // maxAudioWidth at 60 seconds. If min were 90 px and max 210 px, a
                        // 30-second clip gives 90 + 0.5 × 120 = 150 px. The float multiply avoids
                        // integer division, which would round 30/60 down to 0.
                        int stringWidth = (int) (minAudioWidth + (audioLength * 1.0f / 60) * (maxAudioWidth - minAudioWidth));
                        // Both the text background and the play background get the same width. If
                        // a view has no layout params yet, new RelativeLayout params are made with
                        // that width and match-parent height.
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.textBackground.getLayoutParams();
                        if (params1 == null) {
                            params1 = new RelativeLayout.LayoutParams(stringWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            params1.width = stringWidth;
                        }
                        holder.textBackground.setLayoutParams(params1);
                        holder.textBackground.requestLayout();
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.playBackground.getLayoutParams();
                        if (params2 == null) {
                            params2 = new RelativeLayout.LayoutParams(stringWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            params2.width = stringWidth;
                        }
                        holder.playBackground.setLayoutParams(params2);
                        holder.playBackground.requestLayout();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Two apostrophes act as the seconds mark, so a length of "12" is displayed as
                    // 12''.
                    if (!TextUtils.isEmpty(audioLengthStr)) {
                        holder.voiceDuration.setVisibility(View.VISIBLE);
                        holder.voiceDuration.setText(message.getAudioLength() + "''");
                    }else {
                        holder.voiceDuration.setVisibility(View.GONE);
                    }
                    // The position tag lets the shared clickListener know which voice row was
                    // tapped.
                    holder.voiceLayout.setTag(R.id.tag,position);
                    holder.playBackground.setTag(R.id.tag,position);
                    if(clickListener!=null){ //语音消息点击事件
                        holder.voiceLayout.setOnClickListener(clickListener);
                        holder.playBackground.setOnClickListener(clickListener);
                    }
                }else{
                    // From here on, content_type "text" and "gif" are checked first. The URL-based
                    // image and video tests run only for other types, and anything left is treated
                    // as a file.
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if ("text".equals(message.getContent_type())) {
                        holder.messageText.setVisibility(View.VISIBLE);
                        // When a translation exists, it is appended after a blank line using the
                        // translation_completed format string, with the original text kept above
                        // it.
                        if (TextUtils.isEmpty(message.getTranslateContent())) {
                            holder.messageText.setText(message.getContent());
                        }else {
                            holder.messageText.setText(message.getContent() + "\n\n" +
                                    String.format(context.getResources().getString(R.string.translation_completed), message.getTranslateContent()));
                        }
                        holder.attachmentImage.setVisibility(View.GONE);
                        holder.videoPlayIcon.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.GONE);
                        // Text taps go to textClickListener, which gets the row view and position
                        // from these tags.
                        holder.messageText.setOnClickListener(textClickListener);
                        holder.messageText.setTag(R.id.tag_view, holder.itemView);
                        holder.messageText.setTag(R.id.tag_position, position);
                    }else if("gif".equals(message.getContent_type())){ //gif图片
                        holder.messageText.setVisibility(View.GONE);
                        holder.attachmentImage.setVisibility(View.VISIBLE);
                        holder.videoPlayIcon.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.GONE);
                        holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imageListener!=null){
                                    imageListener.onImageClick(position);
                                }
                            }
                        });
                        String img_url = message.getContent();
                        Glide.with(context).load(img_url).into(holder.attachmentImage);
                        holder.attachmentImage.setTag(R.id.tag, img_url);
                    } else if (FileUtils.isImage(message.getContent())) { //图片
                        holder.messageText.setVisibility(View.GONE);
                        holder.attachmentImage.setVisibility(View.VISIBLE);
                        holder.videoPlayIcon.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.GONE);
                        holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imageListener!=null){
                                    imageListener.onImageClick(position);
                                }
                            }
                        });
                        String img_url = message.getContent();
                        Glide.with(context).load(img_url).into(holder.attachmentImage);
                        holder.attachmentImage.setTag(R.id.tag, img_url);
                    } else if (FileUtils.isVideo(message.getContent())) { //视频
                        holder.messageText.setVisibility(View.GONE);
                        holder.attachmentImage.setVisibility(View.VISIBLE);
                        holder.videoPlayIcon.setVisibility(View.VISIBLE);
                        holder.fileLayout.setVisibility(View.GONE);
                        holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mediaListener!=null){
                                    mediaListener.onVideoClick(position);
                                }
                            }
                        });
                        holder.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mediaListener!=null){
                                    mediaListener.onVideoClick(position);
                                }
                            }
                        });
                        // The thumbnail comes from a separate thumbnail URL field, not from the
                        // content URL.
                        String img_url = message.getThumbnail_img();
                        ImageLoader.loadThumbnail(context, img_url, holder.attachmentImage);
                    } else {  //文档,文件
                        holder.messageText.setVisibility(View.GONE);
                        holder.attachmentImage.setVisibility(View.GONE);
                        holder.videoPlayIcon.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.VISIBLE);
                        try {
                            // The file name is the part after the last '/', URL-decoded as UTF-8.
                            // A path such as a/b/report%20v2.pdf shows as "report v2.pdf". If
                            // decoding throws, the name view keeps whatever text it had.
                            String fileName = URLDecoder.decode(message.getContent().substring(message.getContent().lastIndexOf("/") + 1), "utf-8");
                            holder.fileName.setText(fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The download state is checked against the undecoded last path segment
                        // under AppDirs.fileDir. A name with escapes is therefore looked up in its
                        // encoded form.
                        File file = new File(AppDirs.fileDir + message.getContent().substring(message.getContent().lastIndexOf("/") + 1));
                        if (file.exists()) {
                            holder.fileStatus.setText(R.string.text_downloaded);
                        } else {
                            holder.fileStatus.setText(R.string.text_undownload);
                        }
                        // The icon comes from the content URL's extension through
                        // getFileIconResId.
                        String fileType = FileUtils.getExtension(message.getContent());
                        int iconId = getFileIconResId(fileType);
                        holder.fileTypeIcon.setImageResource(iconId);
                        holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(fileListener!=null){
                                    fileListener.onFileClick(position);
                                }
                            }
                        });
                    }
                }
            }

        }else{
            // A private notice renders the content in an accent colour, followed by the forbid
            // hint and then its smaller sub-hint, all through Html.fromHtml.
            if(message.isIs_private()){
                holder.noticeText.setText(message.getContent());
                String str = "<font color='#FF7655'>"+message.getContent()+"</font>"
                        +context.getResources().getString(R.string.string_hint_forbid)
                        +"<font><small>"+context.getResources().getString(R.string.string_hint_forbid_hint)+"</small></font>";
                holder.noticeText.setText(Html.fromHtml(str));
            }else{
                // A non-private notice is shown by inserting the content into the invite format
                // string.
                holder.noticeText.setText(String.format(
                        context.getResources().getString(R.string.string_format_invite),
                        message.getContent()));
            }
            // Notices follow the same timestamp rule as other rows: the first row always shows a
            // time, and later rows show one only after a gap of at least an hour.
            if (position <= 0) {
                holder.sendTime.setVisibility(View.VISIBLE);
                try {
                    DateFormat d = message.getCreated_time().contains(".") ? isoMillisFormat : isoFormat;
                    Date date = d.parse(message.getCreated_time());
                    long timeLong = DateAppUtils.toLocalMillis(date.getTime());
                    Date currentDate = new Date(timeLong);
                    if (DateUtils.isToday(timeLong)) {
                        holder.sendTime.setText(timeFormat.format(currentDate));
                    } else {
                        holder.sendTime.setText(dateTimeFormat.format(currentDate));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.sendTime.setText(message.getCreated_time());
                }
            } else {
                holder.sendTime.setVisibility(View.GONE);
                GroupMessage lastMessage = messages.get(position - 1);
                String lastMessageCreateTime = lastMessage.getCreated_time();
                // Unlike the non-notice path, only the previous message's created time is checked
                // for emptiness here.
                if (!TextUtils.isEmpty(lastMessageCreateTime)) {
                    try {
                        DateFormat d = message.getCreated_time().contains(".") ? isoMillisFormat : isoFormat;
                        Date date = d.parse(message.getCreated_time());
                        long dateTime = date.getTime();

                        d = lastMessageCreateTime.contains(".") ? isoMillisFormat : isoFormat;
                        long lastDateTime = d.parse(lastMessageCreateTime).getTime();
                        if (dateTime - lastDateTime >= 60 * 60 * 1000) {
                            long timeLong = DateAppUtils.toLocalMillis(dateTime);
                            Date currentDate = new Date(timeLong);
                            if (DateUtils.isToday(timeLong)) {
                                holder.sendTime.setText(timeFormat.format(currentDate));
                            } else {
                                holder.sendTime.setText(dateTimeFormat.format(currentDate));
                            }
                            holder.sendTime.setVisibility(View.VISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Notices map to 3, messages whose creator id equals the current user's id map to 1, and all
     * others map to 0. Values 0, 1 and 3 are the only ones onCreateViewHolder and
     * MessageViewHolder distinguish.
     */
    @Override
    public int getItemViewType(int position) {
        GroupMessage message=messages.get(position);
        if("notice".equals(message.getContent_type())){
            return 3;
        }
        else if(GlobalState.currentUser.getUserId()==message.getCreated_by()){
            return 1;
        }
        else{
            return 0;
        }
    }



    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindMessage(position,holder);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The left layout is the default, so any view type other than 1 or 3 also inflates it.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.commbook_msg_left_group;
        if (viewType == 0) {
            layoutId = R.layout.commbook_msg_left_group;
        } else if (viewType == 1) {
            layoutId = R.layout.commbook_msg_right_group;
        }else if (viewType == 3) {
            layoutId = R.layout.common_book_group_notice;
        }
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), viewType);
    }
    /**
     * The holder fills only the fields its layout type provides; the rest stay null. bindMessage
     * relies on this by testing relationText for null and by using only noticeText and sendTime
     * for notice rows.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public CustomerTextView sendTime;
        public CustomerTextView userName;
        public CustomerTextView messageText;
        TextView replyText;
        TextView voiceReplyText;
        public ImageView attachmentImage;
        ImageView videoPlayIcon;
        public RelativeLayout fileLayout;
        public ImageView fileTypeIcon;
        public CustomerTextView fileName;
        public CustomerTextView fileStatus;
        RelativeLayout contentLayout;
        RelativeLayout voiceLayout;
        TextView recallHint;
        TextView recallEdit;
        TextView voiceDuration;
        View unreadDot;

        TextView textBackground;
        TextView playBackground;
        /* group */
        CustomerTextView relationText;
        /* notice */
        TextView noticeText;
        /**
         * The type argument must match the value from getItemViewType, because it decides which
         * views are looked up.
         */
        public MessageViewHolder(View view,int type) {
            super(view);
            if(type!=3){
                avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                sendTime = (CustomerTextView) view.findViewById(R.id.tv_send_time);
                userName = (CustomerTextView) view.findViewById(R.id.tv_user_name);
                messageText = (CustomerTextView) view.findViewById(R.id.tv_msg);
                replyText = (TextView) view.findViewById(R.id.tv_reply);
                voiceReplyText = (TextView) view.findViewById(R.id.tv_voice_reply);
                attachmentImage = (ImageView) view.findViewById(R.id.iv_attachment);
                videoPlayIcon = (ImageView) view.findViewById(R.id.img_video_play_one);
                fileLayout = (RelativeLayout) view.findViewById(R.id.rl_file);
                fileTypeIcon = (ImageView) view.findViewById(R.id.iv_file_type);
                fileName = (CustomerTextView) view.findViewById(R.id.tv_file_name);
                fileStatus = (CustomerTextView) view.findViewById(R.id.tv_file_status);
                contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
                voiceLayout=(RelativeLayout) view.findViewById(R.id.rl_content_voice);
                recallHint = (TextView) view.findViewById(R.id.text_recall_hint);
                recallEdit = (TextView) view.findViewById(R.id.text_recall_edit);
                voiceDuration = (TextView) view.findViewById(R.id.text_voice_duration);
                unreadDot = view.findViewById(R.id.view_message_not_read);
                textBackground =view.findViewById(R.id.text_bg);
                playBackground =view.findViewById(R.id.text_bg_play);
                // Only the other-sender layout, type 0, is asked for the relation label.
                if(type==0){
                    relationText = (CustomerTextView) view.findViewById(R.id.tv_relation);
                }
            }else{
                noticeText =view.findViewById(R.id.tv_notice);
                sendTime = (CustomerTextView) view.findViewById(R.id.tv_send_time);
            }
        }
    }
    /**
     * File callbacks receive the row position for both the file card and a quoted file reply. The
     * receiver reads the message from the list to find which file is meant.
     */
    public interface FileActionListener {
        void onFileClick(int position);
        void onReplyFileClick(int position);
    }
    /**
     * onImageClick serves the gif and image bodies, and onReplyImageClick serves quoted gifs and
     * images.
     */
    public interface ImageActionListener {
        void onReplyImageClick(int position);
        void onImageClick(int position);
    }
    /**
     * This callback is raised only from the edit action on a recalled text message.
     */
    public interface RecallListener {
        void onRecallEdit(int position);
    }
    /**
     * This is raised by both the video thumbnail and its play icon.
     */
    public interface MediaClickListener {
        void onVideoClick(int position);
    }
    /**
     * These setters can be called after rows are bound. Inline handlers read the fields when
     * clicked, and a null field simply makes that click do nothing.
     */
    public void setFileListener(FileActionListener fileListener) {
        this.fileListener = fileListener;
    }
    public void setImageListener(ImageActionListener imageListener) {
        this.imageListener = imageListener;
    }
    public void setRecallListener(RecallListener recallListener) {
        this.recallListener = recallListener;
    }
    public void setMediaListener(MediaClickListener mediaListener) {
        this.mediaListener = mediaListener;
    }
    /**
     * The id equals the position, so an item's id changes whenever items are inserted or removed
     * above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
