/*
 * Shows a list of chat messages in a RecyclerView, using a right-hand bubble layout for messages
 * the current user published and a left-hand layout for everyone else's. For each row, bindMessage
 * resets the recycled views and then fills in three things: an optional quoted-reply line, a
 * send-time label that appears only after a gap of an hour or more, and a recall notice or exactly
 * one content form (voice, text, gif, image, video, announcement, finance or file). The adapter
 * handles no clicks itself. It forwards them with the row position to three plain listeners given
 * to the constructor and to four optional callback interfaces attached later through setters. Many
 * child views also carry tags for the item root, the position and whether the message is text, so
 * the shared listeners can work out which row was touched. Voice bubble widths are scaled between
 * two dimension values that are read once and then cached.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Message;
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

public class CommBookAdapter extends RecyclerView.Adapter<CommBookAdapter.MessageViewHolder> {

    /**
     * Both ISO parsers match the trailing Z as literal text, so SimpleDateFormat reads the
     * timestamp in the device's default time zone. The millis are then passed through
     * DateAppUtils.toLocalMillis before display. Which parser is used depends only on whether the
     * string contains a '.', which marks the millisecond form.
     */
    private DateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoSecondsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Output formats for the time label: hours and minutes alone when the shifted time falls
     * today, the full date plus minutes otherwise.
     */
    private DateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The constructor stores the caller's list itself rather than a copy. Counts, view types and
     * bindings all read it directly, so whoever changes the list must also tell the adapter
     * through its notify methods.
     */
    private List<Message> messages;
    /**
     * These four callback fields start as null and are filled only through the setters. Each click
     * handler built in bindMessage reads the field when the click happens, not when the row is
     * bound, so a listener set after binding still receives clicks.
     */
    private MessageActionListener fileListener;
    private VideoClickListener videoListener;
    private MediaClickListener imageListener;
    private RecallClickListener recallListener;
    /**
     * These come from the constructor. The long-click listener goes on every content view,
     * clickListener receives taps on the voice bubble and on audio reply labels, and
     * textClickListener receives taps on text bubbles.
     */
    private OnLongClickListener longClickListener;
    private OnClickListener clickListener;
    private OnClickListener textClickListener;

    private Context context;

    /**
     * A value of 0 means the pixel size has not been looked up yet. Both widths are resolved the
     * first time a voice message is bound and reused after that.
     */
    private int audioMinWidth = 0;
    private int audioMaxWidth = 0;

    /**
     * The Context is kept for resources and image loading. Any of the three listeners may be null;
     * a null long-click listener also means the position and root tags are never set on the
     * content views.
     */
    public CommBookAdapter(Context context, List<Message> messages, OnLongClickListener longClickListener, OnClickListener clickListener, OnClickListener textListener) {
        this.context = context;
        this.messages = messages;
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
        this.textClickListener = textListener;
    }

    @Override
    public int getItemCount() {
        // The row count is always the current size of the shared list, so there are no header or
        // footer rows.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message msg = messages.get(position);
        // Type 1 means the message was published by the signed-in user and gets the right-hand
        // layout; type 0 is anyone else. GlobalState.currentUser has to be set before the list is
        // bound.
        if (GlobalState.currentUser.getUserId() == msg.getPublishbyid()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it shifts for every row below any insertion or removal.
        return position;
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder viewHolder, int position) {
        // All binding work is in bindMessage, which also receives the position so it can build
        // closures and tags around it.
        bindMessage(position, viewHolder);
    }


    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int resId;
        // Any view type other than 0 or 1 falls back to the left-hand layout, so a bad type value
        // still inflates a working row.
        if (viewType == 0) {
            resId = R.layout.commbook_msg_left;
        } else if (viewType == 1) {
            resId = R.layout.commbook_msg_right;
        } else {
            resId = R.layout.commbook_msg_left;
        }
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself; passing the parent still lets layout params from the XML take effect.
        View  view = inflater.inflate(resId, viewGroup, false);
        return new MessageViewHolder(view);
    }

    /**
     * The message action listener receives reply-to-file taps, file download taps, finance taps
     * and announcement taps.
     */
    public void setMessageActionListener(MessageActionListener messageActionListener) {
        this.fileListener = messageActionListener;
    }

    /**
     * The media listener receives taps on gif and image content, and on gif or image reply labels.
     */
    public void setMediaClickListener(MediaClickListener listener) {
        this.imageListener = listener;
    }

    /**
     * The recall listener is called only from the edit link shown on recalled text messages.
     */
    public void setRecallClickListener(RecallClickListener recallClickListener) {
        this.recallListener = recallClickListener;
    }

    /**
     * The video listener receives taps on video thumbnails, the play overlay and video reply
     * labels.
     */
    public void setVideoClickListener(VideoClickListener listener) {
        this.videoListener = listener;
    }

    /**
     * Work runs in a fixed order: listeners and tags, the reply line, the time label, then either
     * the recall notice or the content. Holders are recycled between rows of the same type, so
     * almost every view's visibility is set on each path. A branch that forgot one would show
     * leftover state from an earlier message.
     */
    private void bindMessage(final int position, MessageViewHolder viewHolder) {
        final Message message = messages.get(position);

        // The text bubble's long-click listener is assigned even when the field is null, which
        // clears any listener the holder had before.
        viewHolder.msgView.setOnLongClickListener(longClickListener);

        // 个人图像
        ImageLoader.loadImageWithPlaceholder(context, message.getAvatar(), viewHolder.avatarView,
                R.drawable.diibear_avatar, R.drawable.diibear_avatar);

        // The long-click tags are written only when a long-click listener exists. They let a
        // single shared listener read, from whichever view was pressed, the row index, the item
        // root view and whether the message is plain text.
        if (longClickListener != null) {
            viewHolder.bgPlayView.setOnLongClickListener(longClickListener);
            viewHolder.voiceContentLayout.setOnLongClickListener(longClickListener);
            viewHolder.contentLayout.setOnLongClickListener(longClickListener);
            viewHolder.fileLayout.setOnLongClickListener(longClickListener);
            viewHolder.attachmentView.setOnLongClickListener(longClickListener);
            viewHolder.videoPlayView.setOnLongClickListener(longClickListener);

            // The flag is true only when the message type is exactly "text". The text bubble gets
            // it here, but its root and position tags are set later, in the text branch.
            boolean isTextType = (message.getMsgType().equals("text"));
            viewHolder.bgPlayView.setTag(R.id.tag_boolean, isTextType);
            viewHolder.voiceContentLayout.setTag(R.id.tag_boolean, isTextType);
            viewHolder.contentLayout.setTag(R.id.tag_boolean, isTextType);
            viewHolder.attachmentView.setTag(R.id.tag_boolean, isTextType);
            viewHolder.videoPlayView.setTag(R.id.tag_boolean, isTextType);
            viewHolder.fileLayout.setTag(R.id.tag_boolean, isTextType);
            viewHolder.msgView.setTag(R.id.tag_boolean, isTextType);

            // The item root view, stored so the long-click handler can anchor a popup or highlight
            // against the whole row instead of the child that was pressed.
            viewHolder.bgPlayView.setTag(R.id.tag_view, viewHolder.itemView);
            viewHolder.voiceContentLayout.setTag(R.id.tag_view, viewHolder.itemView);
            viewHolder.contentLayout.setTag(R.id.tag_view, viewHolder.itemView);
            viewHolder.attachmentView.setTag(R.id.tag_view, viewHolder.itemView);
            viewHolder.videoPlayView.setTag(R.id.tag_view, viewHolder.itemView);
            viewHolder.fileLayout.setTag(R.id.tag_view, viewHolder.itemView);

            // The position captured at bind time. It goes stale if rows are inserted above this
            // one without a rebind.
            viewHolder.bgPlayView.setTag(R.id.tag_position, position);
            viewHolder.voiceContentLayout.setTag(R.id.tag_position, position);
            viewHolder.contentLayout.setTag(R.id.tag_position, position);
            viewHolder.attachmentView.setTag(R.id.tag_position, position);
            viewHolder.videoPlayView.setTag(R.id.tag_position, position);
            viewHolder.fileLayout.setTag(R.id.tag_position, position);
        }

        // The unread marker is always hidden here, whatever the message state.
        viewHolder.unreadView.setVisibility(View.GONE);

        // Two reply labels are filled in the same way: one sits in the ordinary bubble and one in
        // the voice bubble. Which of them the user sees depends on the voice check further down.
        if (message.is_replay) {
            viewHolder.replyView.setVisibility(View.VISIBLE);
            viewHolder.voiceReplyView.setVisibility(View.VISIBLE);
            if (message.replay_to_info != null) {
                // The branch order decides how a reply is classed. An .aac suffix on the quoted
                // content wins over every content_type, and an image path is tested before the
                // video type. For example, quoted content "clip.aac" with content_type "text"
                // shows the audio label.
                if (!TextUtils.isEmpty(message.replay_to_info.content) && message.replay_to_info.content.endsWith(".aac")) {
                    viewHolder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                    viewHolder.replyView.setTag(R.id.tag, position);
                    // The default, unkeyed tag holds the voice play view, so the shared click
                    // listener can reach that view when the reply label is tapped. The keyed
                    // position tags on the voice views are set again here for the same purpose.
                    viewHolder.replyView.setTag(viewHolder.bgPlayView);
                    viewHolder.voiceContentLayout.setTag(R.id.tag, position);
                    viewHolder.bgPlayView.setTag(R.id.tag, position);
                    if (clickListener != null) {
                        viewHolder.replyView.setOnClickListener(clickListener);
                    }

                    viewHolder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                    viewHolder.voiceReplyView.setTag(R.id.tag, position);
                    viewHolder.voiceContentLayout.setTag(R.id.tag, position);
                    viewHolder.bgPlayView.setTag(R.id.tag, position);
                    if (clickListener != null) {
                        viewHolder.voiceReplyView.setOnClickListener(clickListener);
                    }
                } else if ("text".equals(message.replay_to_info.content_type)) {
                    // Quoted text is shown inline after the author's name. Both click listeners
                    // are cleared so a recycled label cannot keep a media or file handler from a
                    // previous row.
                    viewHolder.replyView.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                    viewHolder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                    try {
                        viewHolder.replyView.setOnClickListener(null);
                        viewHolder.voiceReplyView.setOnClickListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("gif".equals(message.replay_to_info.content_type)) {

                    // A gif reply shows only the localized emoji word. Tapping it asks the media
                    // listener to open the quoted gif at this position.
                    viewHolder.replyView.setText("|  " + message.replay_to_info.name + ": "
                            + context.getResources().getString(R.string.text_emoji));
                    viewHolder.replyView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (imageListener != null) {
                                imageListener.onReplyMediaClick(position);
                            }
                        }
                    });

                    viewHolder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": "
                            + context.getResources().getString(R.string.text_emoji));
                    viewHolder.voiceReplyView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (imageListener != null) {
                                imageListener.onReplyMediaClick(position);
                            }
                        }
                    });

                } else if (FileUtils.isImagePath(message.replay_to_info.content)) {
                    // Unlike the branches around it, image replies are detected from the quoted
                    // content's path through FileUtils.isImagePath, not from content_type.
                    viewHolder.replyView.setText("|  " + message.replay_to_info.name + ": "
                            + context.getResources().getString(R.string.text_image));
                    viewHolder.replyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageListener != null) {
                                imageListener.onReplyMediaClick(position);
                            }
                        }
                    });

                    viewHolder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": "
                            + context.getResources().getString(R.string.text_image));
                    viewHolder.voiceReplyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageListener != null) {
                                imageListener.onReplyMediaClick(position);
                            }
                        }
                    });

                } else if ("video".equals(message.replay_to_info.content_type)) {
                    // A quoted video shows the localized video word, and a tap goes to the video
                    // listener's reply callback.
                    viewHolder.replyView.setText("|  " + message.replay_to_info.name + ": "
                            + context.getResources().getString(R.string.text_video));
                    viewHolder.replyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoListener != null) {
                                videoListener.onReplyVideoClick(position);
                            }
                        }
                    });
                    viewHolder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": "
                            + context.getResources().getString(R.string.text_video));
                    viewHolder.voiceReplyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoListener != null) {
                                videoListener.onReplyVideoClick(position);
                            }
                        }
                    });
                } else {
                    // Any reply that matched none of the earlier tests is treated as a file and
                    // opened through onFileClick.
                    viewHolder.replyView.setText("|  " + message.replay_to_info.name + ": "
                            + context.getResources().getString(R.string.text_file));
                    viewHolder.replyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fileListener != null) {
                                fileListener.onFileClick(position);
                            }
                        }
                    });
                    viewHolder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": "
                            + context.getResources().getString(R.string.text_file));
                    viewHolder.voiceReplyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fileListener != null) {
                                fileListener.onFileClick(position);
                            }
                        }
                    });
                }
            }

        } else {
            // Not a reply: both labels are hidden so a recycled holder does not keep showing an
            // old quote.
            viewHolder.replyView.setVisibility(View.GONE);
            viewHolder.voiceReplyView.setVisibility(View.GONE);

        }

        // For a normal message that is not the first row, the time label is hidden unless this
        // message came at least an hour after the one above it. The first row and recalled
        // messages always show it.
        if (!message.isRecall() && position > 0) {
            viewHolder.sendTimeView.setVisibility(View.GONE);
            Message preMsg = messages.get(position - 1);
            // If the previous message has no send time, the comparison is skipped and the label
            // stays hidden.
            String time = preMsg.getSendTime();
            if (!TextUtils.isEmpty(time)) {
                try {
                    // Each timestamp picks its own parser, so a millisecond time on one row and a
                    // whole-second time on the next can still be compared.
                    DateFormat curDateFormat = message.getSendTime().contains(".") ? isoMillisFormat : isoSecondsFormat;
                    long curMills = curDateFormat.parse(message.getSendTime()).getTime();
                    DateFormat preDateFormat = time.contains(".") ? isoMillisFormat : isoSecondsFormat;
                    long preMills = preDateFormat.parse(time).getTime();
                    // An hour is 3,600,000 ms. For example, a previous message at 09:10 and this
                    // one at 10:15 are 65 minutes apart, so the label shows; at 09:40 the gap is
                    // 30 minutes and it stays hidden.
                    if ((curMills - preMills) >= (1000L * 60L * 60L)) {
                        // The comparison above uses the raw parsed values; only the value shown to
                        // the user is shifted through DateAppUtils.toLocalMillis.
                        long localMills = DateAppUtils.toLocalMillis(curMills);
                        if (DateUtils.isToday(localMills)) {
                            viewHolder.sendTimeView.setText(timeFormat.format(new Date(localMills)));
                        } else {
                            viewHolder.sendTimeView.setText(minuteFormat.format(new Date(localMills)));
                        }
                        viewHolder.sendTimeView.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // On this path the label is made visible before parsing, so it shows even when parsing
            // fails.
            viewHolder.sendTimeView.setVisibility(View.VISIBLE);
            try {
                DateFormat curDateFormat = message.getSendTime().contains(".") ? isoMillisFormat : isoSecondsFormat;
                // The parsed time is shifted first, so the today check and the formatted text both
                // use the shifted value.
                long curMills = DateAppUtils.toLocalMillis(curDateFormat.parse(message.getSendTime()).getTime());
                if (DateUtils.isToday(curMills)) {
                    viewHolder.sendTimeView.setText(timeFormat.format(new Date(curMills)));
                } else {
                    viewHolder.sendTimeView.setText(minuteFormat.format(new Date(curMills)));
                }
            } catch (ParseException e) {
                // When parsing fails, the raw send-time string is shown as it is.
                e.printStackTrace();
                viewHolder.sendTimeView.setText(message.getSendTime());
            }
        }

        // A recalled message hides its avatar, name and both content layouts and shows a fixed
        // recall notice in their place. The edit link appears only for recalled text messages,
        // presumably so the text can be put back into the input.
        if (message.isRecall()) {
            viewHolder.avatarView.setVisibility(View.GONE);
            viewHolder.userNameView.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.voiceContentLayout.setVisibility(View.GONE);
            viewHolder.recallHintView.setVisibility(View.VISIBLE);
            viewHolder.recallHintView.setText(R.string.hint_other_recall_a_message);
            if ("text".equals(message.getMsgType())) {
                viewHolder.recallEditView.setVisibility(View.VISIBLE);
                // The edit link is also tagged with the position, though its own click handler
                // uses the captured position directly.
                viewHolder.recallEditView.setTag(R.id.tag, position);
                viewHolder.recallEditView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recallListener != null) {
                            recallListener.onRecallEditClick(position);
                        }
                    }
                });
            } else {
                viewHolder.recallEditView.setVisibility(View.GONE);
            }
        } else {
            // Everything the recall branch may have hidden on this recycled holder is restored
            // before the content is bound.
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.userNameView.setVisibility(View.VISIBLE);
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.voiceContentLayout.setVisibility(View.VISIBLE);
            viewHolder.recallHintView.setVisibility(View.GONE);
            viewHolder.recallEditView.setVisibility(View.GONE);

            // The nickname is shown when it is present; otherwise the sender name is used.
            if (!StringUtils2.isEmpty(message.getNickname())) {
                viewHolder.userNameView.setText(message.getNickname());
            } else {
                viewHolder.userNameView.setText(message.getSendName());
            }
            // A voice message is recognized only by a URL ending in .aac, and this test comes
            // before any message-type check. For example, a "text" message whose URL ends in .aac
            // is drawn as a voice bubble.
            if (!TextUtils.isEmpty(message.getUrl()) && message.getUrl().endsWith(".aac")) {

                // getDimensionPixelOffset converts the dp resources to whole pixels for the
                // current screen density.
                if (audioMinWidth == 0) {
                    audioMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp90);
                }
                if (audioMaxWidth == 0) {
                    audioMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp210);
                }

                viewHolder.voiceContentLayout.setVisibility(View.VISIBLE);
                viewHolder.contentLayout.setVisibility(View.GONE);
                String duration = message.getAudioLength();
                try {
                    // A null or non-numeric length makes parseInt throw NumberFormatException.
                    // That is caught below, and both views then keep whatever width the recycled
                    // holder had.
                    int curDuration = Integer.parseInt(duration);
                    // bubble width grows linearly with the audio length, full width at 60 seconds
                    int width = (int) (audioMinWidth + curDuration * 1.0f / 60 * (audioMaxWidth - audioMinWidth));
                    // The background and the play overlay get the same width so they stay lined
                    // up. New params are created only when the view has none; otherwise the
                    // existing ones are changed in place.
                    RelativeLayout.LayoutParams rlParamsCopy = (RelativeLayout.LayoutParams) viewHolder.bgView
                            .getLayoutParams();
                    if (rlParamsCopy == null) {
                        rlParamsCopy = new RelativeLayout.LayoutParams(width,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        rlParamsCopy.width = width;
                    }
                    viewHolder.bgView.setLayoutParams(rlParamsCopy);
                    // The params object may be the view's own instance, changed in place, so
                    // requestLayout makes sure the new width is measured.
                    viewHolder.bgView.requestLayout();

                    RelativeLayout.LayoutParams rlParamsCopy2 = (RelativeLayout.LayoutParams) viewHolder.bgPlayView
                            .getLayoutParams();
                    if (rlParamsCopy2 == null) {
                        rlParamsCopy2 = new RelativeLayout.LayoutParams(width,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        rlParamsCopy2.width = width;
                    }
                    viewHolder.bgPlayView.setLayoutParams(rlParamsCopy2);
                    viewHolder.bgPlayView.requestLayout();

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                // The label shows the raw length followed by two apostrophes as a seconds mark, so
                // "12" appears as 12''. It shows whenever the string is non-empty, even if it
                // failed to parse above.
                if (!TextUtils.isEmpty(duration)) {
                    viewHolder.voiceDurationView.setVisibility(View.VISIBLE);
                    viewHolder.voiceDurationView.setText(message.getAudioLength() + "''");
                } else {
                    viewHolder.voiceDurationView.setVisibility(View.GONE);
                }

                // These position tags are what the shared click listener reads to find which voice
                // message to play.
                viewHolder.voiceContentLayout.setTag(R.id.tag, position);
                viewHolder.bgPlayView.setTag(R.id.tag, position);

                if (clickListener != null) {
                    viewHolder.voiceContentLayout.setOnClickListener(clickListener);
                    viewHolder.bgPlayView.setOnClickListener(clickListener);
                }
            } else {
                // For anything that is not voice, the ordinary bubble replaces the voice bubble.
                // The branches below are tried in order: text, gif, image URL, video, announcement
                // or happening, finance, then generic file.
                viewHolder.voiceContentLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                if ("text".equals(message.getMsgType())) {
                    viewHolder.msgView.setVisibility(View.VISIBLE);

                    // When a translation exists, it is appended after a blank line, through the
                    // translation_completed format string with one argument.
                    if (TextUtils.isEmpty(message.getTranslateContent())) {
                        viewHolder.msgView.setText(message.getMsgContent());
                    } else {
                        viewHolder.msgView.setText(message.getMsgContent() + "\n\n" + String.format(
                                context.getResources().getString(R.string.translation_completed),
                                message.getTranslateContent()));
                    }

                    viewHolder.attachmentView.setVisibility(View.GONE);
                    viewHolder.videoPlayView.setVisibility(View.GONE);
                    viewHolder.fileLayout.setVisibility(View.GONE);

                    // Text bubbles always get their position and root tags here, even when there
                    // is no long-click listener, because the text click listener depends on them.
                    viewHolder.msgView.setOnClickListener(textClickListener);

                    viewHolder.msgView.setTag(R.id.tag_view, viewHolder.itemView);
                    viewHolder.msgView.setTag(R.id.tag_position, position);

                } else if ("gif".equals(message.getMsgType())) {
                    // A gif comes from the message content, not the URL, and is loaded into the
                    // shared attachment image view.
                    viewHolder.msgView.setVisibility(View.GONE);
                    viewHolder.attachmentView.setVisibility(View.VISIBLE);
                    viewHolder.videoPlayView.setVisibility(View.GONE);
                    viewHolder.fileLayout.setVisibility(View.GONE);
                    viewHolder.attachmentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageListener != null) {
                                imageListener.onMediaClick(position);
                            }
                        }
                    });
                    String img = message.getMsgContent();
                    ImageLoader.getInstance().loadImage(context, img, viewHolder.attachmentView);
                    // The attachment view's tag records which image it was asked to load, so the
                    // image loader or the click handlers can check the source.
                    viewHolder.attachmentView.setTag(R.id.tag, img);
                } else if (FileUtils.isImageUrl(message.getUrl())) {
                    // Image messages are found from the URL through FileUtils.isImageUrl, whatever
                    // the message type.
                    viewHolder.msgView.setVisibility(View.GONE);
                    viewHolder.attachmentView.setVisibility(View.VISIBLE);
                    viewHolder.videoPlayView.setVisibility(View.GONE);
                    viewHolder.fileLayout.setVisibility(View.GONE);
                    viewHolder.attachmentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageListener != null) {
                                imageListener.onMediaClick(position);
                            }
                        }
                    });
                    String img = message.getUrl();
                    ImageLoader.getInstance().loadImage(context, img, viewHolder.attachmentView);
                    viewHolder.attachmentView.setTag(R.id.tag, img);
                } else if ("video".equals(message.getMsgType())
                        || FileUtils.isVideoUrl(message.getUrl())) {
                    // A video shows its thumbnail in the attachment view with the play icon on
                    // top. A tap on either one opens the video at this position.
                    viewHolder.msgView.setVisibility(View.GONE);
                    viewHolder.attachmentView.setVisibility(View.VISIBLE);
                    viewHolder.videoPlayView.setVisibility(View.VISIBLE);
                    viewHolder.fileLayout.setVisibility(View.GONE);
                    viewHolder.attachmentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoListener != null) {
                                videoListener.onVideoClick(position);
                            }
                        }
                    });
                    viewHolder.videoPlayView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoListener != null) {
                                videoListener.onVideoClick(position);
                            }
                        }
                    });
                    String img = message.getThumbnail_img();
                    ImageLoader.getInstance().loadImage(context, img, viewHolder.attachmentView);
                    viewHolder.attachmentView.setTag(R.id.tag, img);

                }else if ("happening".equals(message.getMsgType())
                        || "announcement".equals(message.getMsgType())) {
                    // Announcements and happenings reuse the file row with a fixed icon and the
                    // content as the title. The status text is INVISIBLE rather than GONE, so it
                    // keeps its space and the row lines up with file rows.
                    viewHolder.msgView.setVisibility(View.GONE);
                    viewHolder.attachmentView.setVisibility(View.GONE);
                    viewHolder.videoPlayView.setVisibility(View.GONE);
                    viewHolder.fileLayout.setVisibility(View.VISIBLE);
                    viewHolder.fileStatusView.setVisibility(View.INVISIBLE);

                    try {
                        // The title is set only when the content is non-empty; otherwise the
                        // recycled view keeps its earlier text.
                        if (!TextUtils.isEmpty(message.getMsgContent())) {
                            String tempMsgContent = message.getMsgContent();
                            viewHolder.fileNameView.setText(tempMsgContent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewHolder.fileTypeView.setImageResource(R.drawable.home_menu_announce);

                    viewHolder.fileLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (fileListener != null) {
                                fileListener.onAnnouncementClick(position);
                            }
                        }
                    });

                }else if ("finance".equals(message.getMsgType())) {
                    // Finance messages are laid out like announcements, with a different icon and
                    // the finance callback.
                    viewHolder.msgView.setVisibility(View.GONE);
                    viewHolder.attachmentView.setVisibility(View.GONE);
                    viewHolder.videoPlayView.setVisibility(View.GONE);
                    viewHolder.fileLayout.setVisibility(View.VISIBLE);
                    viewHolder.fileStatusView.setVisibility(View.INVISIBLE);

                    try {
                        if (!TextUtils.isEmpty(message.getMsgContent())) {
                            String tempMsgContent = message.getMsgContent();
                            viewHolder.fileNameView.setText(tempMsgContent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewHolder.fileTypeView.setImageResource(R.drawable.home_menu_finance);

                    viewHolder.fileLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (fileListener != null) {
                                fileListener.onFinanceClick(position);
                            }
                        }
                    });

                }else {
                    // Every remaining message is shown as a downloadable file with a downloaded or
                    // not-downloaded status.
                    viewHolder.msgView.setVisibility(View.GONE);
                    viewHolder.attachmentView.setVisibility(View.GONE);
                    viewHolder.videoPlayView.setVisibility(View.GONE);
                    viewHolder.fileLayout.setVisibility(View.VISIBLE);
                    viewHolder.fileStatusView.setVisibility(View.VISIBLE);

                    // The stored file name is used when the URL looks like a file and a name
                    // exists. Otherwise the last URL path segment is URL-decoded as UTF-8, so
                    // ".../docs/My%20Report.pdf" shows "My Report.pdf".
                    if (FileUtils.isFileUrl(message.getUrl())
                            && !StringUtils2.isEmpty(message.getFilename())) {
                        viewHolder.fileNameView.setText((message.getFilename()));
                    } else {
                        try {
                            viewHolder.fileNameView.setText(URLDecoder.decode(
                                    message.getUrl().substring(message.getUrl().lastIndexOf("/") + 1),
                                    "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The local copy is looked for under AppDirs.fileDir, joined to the name by
                    // plain string concatenation with no separator added. Only whether that file
                    // exists decides the status text.
                    File downloadFile = null;
                    if (!StringUtils2.isEmpty(message.getFilename()).booleanValue()) {
                        downloadFile = new File(AppDirs.fileDir
                                + message.getFilename());
                    } else {
                        downloadFile = new File(AppDirs.fileDir
                                + message.getUrl().substring(message.getUrl().lastIndexOf("/") + 1));
                    }

                    if (downloadFile.exists()) {
                        viewHolder.fileStatusView.setText(R.string.text_downloaded);
                    } else {
                        viewHolder.fileStatusView.setText(R.string.text_undownload);
                    }
                    // The icon comes from the URL's extension, even when a separate file name is
                    // shown.
                    viewHolder.fileTypeView.setImageResource(getFileIconRes(FileUtils.getFileExtension(message.getUrl())));
                    viewHolder.fileLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (fileListener != null) {
                                fileListener.onDownloadClick(position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Matching is exact and case-sensitive, so "docx" gives the Word icon while "DOCX", null or an
     * unknown extension gives the generic file icon.
     */
    private int getFileIconRes(String fileType) {
        int fileRes = R.drawable.file;

        if ("pptx".equals(fileType) || "ppt".equals(fileType)) {
            fileRes = R.drawable.file_ppt;
        } else if ("doc".equals(fileType) || "docx".equals(fileType)) {
            fileRes = R.drawable.file_word;
        } else if ("pdf".equals(fileType)) {
            fileRes = R.drawable.file_pdf;
        } else if ("xlsx".equals(fileType) || "xls".equals(fileType)) {
            fileRes = R.drawable.file_xls;
        } else if ("txt".equals(fileType)) {
            fileRes = R.drawable.file_txt;
        } else if ("zip".equals(fileType)) {
            fileRes = R.drawable.file_zip;
        }

        return fileRes;
    }

    /**
     * Callbacks for the file-like rows and for reply labels that fall back to a file. Each one
     * receives the adapter position captured when the row was bound.
     */
    public interface MessageActionListener {
        void onFileClick(int position);

        void onDownloadClick(int position);

        void onFinanceClick(int position);

        void onAnnouncementClick(int position);
    }

    /**
     * onMediaClick is called for gif and image content in the bubble; onReplyMediaClick is called
     * for a quoted gif or image in a reply label.
     */
    public interface MediaClickListener {
        void onMediaClick(int position);

        void onReplyMediaClick(int position);
    }

    /**
     * onVideoClick is called from the thumbnail and the play icon; onReplyVideoClick is called
     * from a quoted video in a reply label.
     */
    public interface VideoClickListener {
        void onVideoClick(int position);

        void onReplyVideoClick(int position);
    }

    /**
     * Called from the edit link on a recalled text message.
     */
    public interface RecallClickListener {
        void onRecallEditClick(int position);
    }

    /**
     * Looks up every child view once, at creation. Both bubble layouts go through this same holder
     * and bindMessage uses every field without null checks, so each layout must contain all of
     * these ids.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public CustomerTextView sendTimeView;
        public CustomerTextView userNameView;

        public CustomerTextView msgView;
        TextView replyView;
        TextView voiceReplyView;
        public ImageView attachmentView;
        ImageView videoPlayView;

        public RelativeLayout fileLayout;
        public ImageView fileTypeView;
        public CustomerTextView fileNameView;
        public CustomerTextView fileStatusView;

        RelativeLayout contentLayout;
        RelativeLayout voiceContentLayout;
        TextView recallHintView;
        TextView recallEditView;
        TextView voiceDurationView;
        View unreadView;
        /**
         * Both are sized together by the voice width calculation. The play view also carries the
         * position and reply tags used by the voice click listener.
         */
        TextView bgView;
        TextView bgPlayView;

        public MessageViewHolder(View itemView) {
            super(itemView);

            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            this.sendTimeView = (CustomerTextView) itemView.findViewById(R.id.tv_send_time);
            this.userNameView = (CustomerTextView) itemView.findViewById(R.id.tv_user_name);

            this.msgView = (CustomerTextView) itemView.findViewById(R.id.tv_msg);
            this.replyView = (TextView) itemView.findViewById(R.id.tv_reply);
            this.voiceReplyView = (TextView) itemView.findViewById(R.id.tv_voice_reply);
            this.attachmentView = (ImageView) itemView.findViewById(R.id.iv_attachment);
            this.videoPlayView = (ImageView) itemView.findViewById(R.id.img_video_play_one);

            this.fileLayout = (RelativeLayout) itemView.findViewById(R.id.rl_file);
            this.fileTypeView = (ImageView) itemView.findViewById(R.id.iv_file_type);
            this.fileNameView = (CustomerTextView) itemView.findViewById(R.id.tv_file_name);
            this.fileStatusView = (CustomerTextView) itemView.findViewById(R.id.tv_file_status);

            this.contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            this.voiceContentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content_voice);

            this.recallHintView = (TextView) itemView.findViewById(R.id.text_recall_hint);
            this.recallEditView = (TextView) itemView.findViewById(R.id.text_recall_edit);
            this.voiceDurationView = (TextView) itemView.findViewById(R.id.text_voice_duration);
            this.unreadView = itemView.findViewById(R.id.view_message_not_read);

            this.bgView = (TextView) itemView.findViewById(R.id.text_bg);
            this.bgPlayView = (TextView) itemView.findViewById(R.id.text_bg_play);
        }
    }
}
