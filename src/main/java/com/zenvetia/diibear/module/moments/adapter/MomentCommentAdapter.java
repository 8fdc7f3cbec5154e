/*
 * Binds moment comments to RecyclerView rows, each showing an avatar, the commenter's name, a
 * localized relative time and the comment text. A comment that answers another one also shows the
 * name of the comment it replies to. The constructor reads the device language once, and that
 * choice holds for the adapter's lifetime. The item click listener is handed to each holder when
 * the holder is created, so it must be set before the rows are first laid out.
 */
package com.zenvetia.diibear.module.moments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentComment;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class MomentCommentAdapter extends RecyclerView.Adapter<MomentCommentAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor stores the caller's list itself rather than a copy, so the caller's later
     * changes appear once it calls a notify method.
     */
    private ArrayList<MomentComment> comments = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Two-letter language code from the default locale at construction; a locale change afterwards
     * is not picked up.
     */
    private String language;


    public MomentCommentAdapter(Context context, ArrayList<MomentComment> comments) {
        this.context = context;
        this.comments = comments == null ? new ArrayList<MomentComment>() : comments;
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MomentComment comment = comments.get(position);

        if (!TextUtils.isEmpty(comment.getAvatar())) {
             ImageLoader.getInstance().loadImage(context, comment.getAvatar(), holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.diibear_avatar);
        }

        // A from value of -1 marks a top-level comment; any other value is the id of the comment
        // being answered. Example: Bob's comment has from 12 and Ann's comment has id 12, so the
        // row reads Bob, then the reply string, then Ann.
        if(comment.getFrom() != -1)
        {
            String mFromName = "";
            holder.userNameView.setText(comment.getByName());
            // Linear scan of the whole list for each bound row, so the parent comment must be in
            // this same list to be named.
            for (MomentComment item : comments)
            {
                if(item.getCommentId() == comment.getFrom())
                {
                    mFromName = item.getByName();
                    // The reply text is set only when the parent comment is in this list; if it is
                    // not found the user name view shows the commenter's own name.
                    holder.userNameView.setText(comment.getByName() +context.getString(R.string.reply) + mFromName);
                    break;
                }
            }
        }
        else
        {
            holder.userNameView.setText(comment.getByName());
        }


        // Only the exact code "zh" selects the Chinese text; every other language gets the English
        // text.
        String time = "zh".equals(language)? comment.getHumanizeZh(): comment.getHumanizeEn();
        holder.timeView.setText(time);
        holder.contentView.setText(comment.getcText());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_comment, parent, false);
        // The current listener is copied into the holder, so a listener set after this point never
        // reaches holders that already exist.
        return new ViewHolder(view, context,listener);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (comments != null) {
            return comments.size();
        }

        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private CustomerTextView userNameView;
        private CustomerTextView timeView;
        private ImageView avatarView;
        private CustomerTextView contentView;
        private OnItemClickListener itemClickListener;

        public ViewHolder(View rootView, Context context, OnItemClickListener itemClickListener) {
            super(rootView);
            // Each new holder writes the context it receives back into the adapter's context
            // field.
            MomentCommentAdapter.this.context = context;
            userNameView = (CustomerTextView) rootView.findViewById(R.id.tv_username);
            timeView = (CustomerTextView) rootView.findViewById(R.id.tv_time);
            avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
            contentView = (CustomerTextView) rootView.findViewById(R.id.tv_comment);
            this.rootView = rootView;
            this.rootView.setOnClickListener(this);
            this.itemClickListener = itemClickListener;

        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Reports the row's position in the current layout, which the listener can use to
                // index the comment list.
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
