package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.othershe.combinebitmap.CombineBitmap;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MessageCommbook;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per conversation, either a local menu entry, a one-to-one chat or a group chat.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<MessageCommbook> messages = new ArrayList<>();
    /**
     * Static, so the listener is shared by every MessageAdapter instance and outlives any one
     * list.
     */
    private static OnItemClickListener clickListener;

    public static void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * The context argument is unused; the list is kept by reference, so callers mutate it and then
     * notify.
     */
    public MessageAdapter(ArrayList<MessageCommbook> messages, Context context) {
        this.messages = messages;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        messageViewHolder.bind(messages.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Holders capture the static listener when created; changing it later does not reach
        // holders already built.
        return new MessageViewHolder(inflater.inflate(R.layout.item_commombook_pre, viewGroup, false), clickListener);
    }


    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.cirimg_avator)
        CircleImageView img_avator;
        @BindView(R.id.tv_commombook_name)
        CustomerTextView tv_commombook_name;
        @BindView(R.id.ll_group)
        LinearLayout llGroup;
        @BindView(R.id.tv_commombook_groupname)
        CustomerTextView tv_commombook_groupname;
        @BindView(R.id.tv_commombook_content)
        CustomerTextView tv_commombook_content;
        @BindView(R.id.tv_unread_count)
        CustomerTextView tv_unread_count;
        private OnItemClickListener clickListener;


        public MessageViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * Copies the URL list into an array because the combiner takes String[].
         */
        private void combineAvatars(CircleImageView avatarImage, List<String> avatarList,
                                    Context context) {
            String[] avatarUrlList = new String[avatarList.size()];

            for (int i = 0; i < avatarList.size(); i++) {
                avatarUrlList[i] = avatarList.get(i);
            }

            // Merge the member avatars into one bitmap for the group icon
            com.othershe.combinebitmap.helper.Builder builder = CombineBitmap.init(context);
            builder.setLayoutManager(new com.othershe.combinebitmap.layout.WechatLayoutManager());
            // 180 and 2 are passed to the combiner as given; their meaning lies in that library's
            // builder.
            builder.setSize(180);
            builder.setGap(2);
            builder.setUrls(avatarUrlList);
            builder.setOnProgressListener(new com.othershe.combinebitmap.listener.OnProgressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(Bitmap bitmap) {
                    // The combined bitmap arrives through this callback, possibly after the holder
                    // is rebound, so a recycled row can briefly show another group's icon.
                    Log.e("mcl", "there");
                    avatarImage.setImageBitmap(bitmap);
                }
            });
            builder.build();
        }

        /**
         * The three branches are meant to be exclusive: local menu, then private chat, then group.
         * Views not set in a branch keep values from the previous binding.
         */
        public void bind(MessageCommbook messageCommbook) {
            Context context = itemView.getContext();
            // Local menu rows skip the unread text and message formatting below but still show the
            // unread badge.
            if (messageCommbook.isLocalMenu()) {
                img_avator.setImageResource(messageCommbook.getLocalMenuImage());
                tv_commombook_name.setText(messageCommbook.getLocalMenuName());
                tv_commombook_content.setText(messageCommbook.getLocalMenuMessage());
                llGroup.setVisibility(View.GONE);
                tv_commombook_name.setVisibility(View.VISIBLE);
            }

            if (!messageCommbook.isGroup() && !messageCommbook.isLocalMenu()) {
                if (!TextUtils.isEmpty(messageCommbook.getAvatar())) {
                    Glide.with(context)
                            .load(messageCommbook.getAvatar())
                            .apply(new RequestOptions().error(R.drawable.default_user_avatar))
                            .into(img_avator);
                } else {
                    img_avator.setImageResource(R.drawable.default_user_avatar);
                }

                tv_commombook_name.setVisibility(View.VISIBLE);
                llGroup.setVisibility(View.GONE);
                if (messageCommbook.isInterest()) {
                    tv_commombook_name.setText(messageCommbook.getName() + "(" + messageCommbook.getInterestName() + ")");
                } else {
                    tv_commombook_name.setText(messageCommbook.getName());
                }
            }

            if (messageCommbook.isGroup() && !messageCommbook.isLocalMenu()) {
                // At most four non-empty avatars are combined; empty strings are skipped and do
                // not count toward the four.
                if (messageCommbook.getAvatar_list() != null && messageCommbook.getAvatar_list().size() > 0) {
                    ArrayList<String> avatars = new ArrayList<>();
                    for (String avatar : messageCommbook.getAvatar_list()) {
                        if (avatars.size() >= 4) {
                            break;
                        }
                        if (StringUtils2.isEmpty(avatar)) {
                            continue;
                        }
                        avatars.add(avatar);
                    }
                    // If every avatar was empty the default group icon is used instead of
                    // combining nothing.
                    if (avatars.size() <= 0) {
                        img_avator.setImageResource(R.drawable.icon_default_group);
                    } else {
                        combineAvatars(img_avator, avatars, context);
                    }
                } else {
                    img_avator.setImageResource(R.drawable.icon_default_group);
                }
                tv_commombook_name.setVisibility(View.GONE);
                llGroup.setVisibility(View.VISIBLE);
                tv_commombook_groupname.setText(messageCommbook.getName());
                // Throws if getMessage() is null. The order of checks matters: audio, then gif,
                // image, file, notice, then plain text.
                if (messageCommbook.getMessage().endsWith(".aac")) {
                    if (messageCommbook.isIs_at()) {
                        // When the user is mentioned, the mention label is prefixed in red via
                        // HTML; the message itself is not escaped, so markup in it is rendered.
                        String content = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>" +
                                context.getResources().getString(R.string.text_audio);
                        tv_commombook_content.setText(Html.fromHtml(content));
                    } else {
                        tv_commombook_content.setText(R.string.text_audio);
                    }
                } else if (!StringUtils2.isEmpty(messageCommbook.getContent_type()) && "gif".equals(messageCommbook.getContent_type())) {
                    if (messageCommbook.isIs_at()) {
                        String content = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>" +
                                context.getResources().getString(R.string.text_emoji);
                        tv_commombook_content.setText(Html.fromHtml(content));
                    } else {
                        tv_commombook_content.setText(R.string.text_emoji);
                    }
                } else if (FileUtils.isImage(messageCommbook.getMessage())) {
                    if (messageCommbook.isIs_at()) {
                        String content = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>" +
                                context.getResources().getString(R.string.text_image);
                        tv_commombook_content.setText(Html.fromHtml(content));
                    } else {
                        tv_commombook_content.setText(R.string.text_image);
                    }
                } else if (FileUtils.isFile(messageCommbook.getMessage())) {
                    if (messageCommbook.isIs_at()) {
                        String content = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>" +
                                context.getResources().getString(R.string.text_file);
                        tv_commombook_content.setText(Html.fromHtml(content));
                    } else {
                        tv_commombook_content.setText(R.string.text_file);
                    }
                } else if ("notice".equals(messageCommbook.getContent_type()) && !messageCommbook.isIs_private()) {
                    if (messageCommbook.isIs_at()) {
                        String content = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>" +
                                String.format(context.getResources().getString(R.string.string_content_format), messageCommbook.getMessage());
                        tv_commombook_content.setText(Html.fromHtml(content));
                    } else {
                        tv_commombook_content.setText(String.format(context.getResources().getString(R.string.string_content_format), messageCommbook.getMessage()));
                    }
                } else if ("notice".equals(messageCommbook.getContent_type()) && messageCommbook.isIs_private()) {
                    if (messageCommbook.isIs_at()) {
                        String content = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>" +
                                String.format(context.getResources().getString(R.string.string_content_private_format), messageCommbook.getMessage());
                        tv_commombook_content.setText(Html.fromHtml(content));
                    } else {
                        tv_commombook_content.setText(String.format(context.getResources().getString(R.string.string_content_private_format), messageCommbook.getMessage()));
                    }
                } else {
                    if (messageCommbook.isIs_at()) {
                        String content = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>" +
                                messageCommbook.getMessage();
                        tv_commombook_content.setText(Html.fromHtml(content));
                    } else {
                        tv_commombook_content.setText(messageCommbook.getMessage());
                    }
                }
            }

            // Applies to every row type; zero or negative hides the badge.
            if (messageCommbook.getUnread() > 0) {
                tv_unread_count.setVisibility(View.VISIBLE);
                tv_unread_count.setText(String.valueOf(messageCommbook.getUnread()));
            } else {
                tv_unread_count.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(itemView, getLayoutPosition());
            }
        }

    }
}
