/*
 * Supplies the survey list's rows. Each row shows a survey's author, avatar, description, due
 * date, status and title, and reports taps back through an OnItemClickListener. The adapter holds
 * the same list object it was given, so the owner changes rows by editing that list and calling
 * the matching notify method. Status colors are read from resources on first use and then cached
 * in fields.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewSurveyTeacherAdapter extends RecyclerView.Adapter<NewSurveyTeacherAdapter.SurveyTeacherHolder> {
    /**
     * Replaced by the list passed to the constructor, so this field and the owner's list are the
     * same object.
     */
    private ArrayList<TeacherSurvey> surveys = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Cached colors; 0 means the color has not been read yet.
     */
    private int orangeColor;
    private int grayColor;

    public NewSurveyTeacherAdapter(ArrayList<TeacherSurvey> surveys) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        this.surveys = surveys;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SurveyTeacherHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_new_survey, viewGroup, false);
        // Each holder keeps the listener that is current when it is created, so a listener set
        // later reaches only holders created after that.
        return new NewSurveyTeacherAdapter.SurveyTeacherHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(NewSurveyTeacherAdapter.SurveyTeacherHolder holder, int position) {
        TeacherSurvey surveyInfo = surveys.get(position);
        Context context = holder.itemView.getContext();
        // Empty fields are cleared, so a reused holder does not show a previous row's text or
        // avatar.
        if (!TextUtils.isEmpty(surveyInfo.getAuthorName()))
            holder.text_name.setText(surveyInfo.getAuthorName());
        else
            holder.text_name.setText("");
        // With a URL, Glide loads the avatar, caches both the source and the resized image on
        // disk, and shows the default head on error.
        if (!TextUtils.isEmpty(surveyInfo.getAuthorUrl())) {
            Glide.with(context)
                    .load(surveyInfo.getAuthorUrl())
                    .apply(new RequestOptions()
                            .centerInside()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.parent_head))
                    .into(holder.img_avatar);
        } else {
            // Without a URL, any pending load for this reused view is cleared first so it cannot
            // replace the default head later.
            Glide.with(context).clear(holder.img_avatar);
            holder.img_avatar.setImageResource(R.drawable.parent_head);
        }
        if (!TextUtils.isEmpty(surveyInfo.getDescription()))
            holder.text_survey_description.setText(surveyInfo.getDescription());
        else
            holder.text_survey_description.setText("");
        if (!TextUtils.isEmpty(surveyInfo.getDue_date()))
            holder.text_survey_date.setText(context.getResources().getString(R.string.survery_expire_data) + surveyInfo.getDue_date());
        else
            holder.text_survey_date.setText("");

        // Filled takes priority over expired, so a filled survey is orange even after its due
        // date. Unfilled surveys are gray and marked either expired or not yet filled.
        if (surveyInfo.isFilled()) {
            if (orangeColor == 0) {
                orangeColor = context.getResources().getColor(R.color.color_f96f14);
            }
            holder.text_survey_status.setText(R.string.survey_status_write);
            holder.text_survey_status.setTextColor(orangeColor);
        } else {
            if (surveyInfo.isExpire()) {
                if (grayColor == 0) {
                    grayColor = context.getResources().getColor(R.color.color_999999);
                }

                holder.text_survey_status.setText(R.string.history_status_out);
                holder.text_survey_status.setTextColor(grayColor);
            } else {
                if (grayColor == 0) {
                    grayColor = context.getResources().getColor(R.color.color_999999);
                }
                holder.text_survey_status.setText(R.string.survey_status_not_write);
                holder.text_survey_status.setTextColor(grayColor);
            }
        }
        if (!TextUtils.isEmpty(surveyInfo.getTitle()))
            holder.text_survey_title.setText(surveyInfo.getTitle());
    }

    public static class SurveyTeacherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_avatar)
        CircleImageView img_avatar;
        @BindView(R.id.img_split_line)
        ImageView img_split_line;
        @BindView(R.id.text_name)
        CustomerTextView text_name;
        @BindView(R.id.text_survey_date)
        CustomerTextView text_survey_date;
        @BindView(R.id.text_survey_status)
        CustomerTextView text_survey_status;
        @BindView(R.id.text_survey_title)
        CustomerTextView text_survey_title;
        @BindView(R.id.text_survey_description)
        CustomerTextView text_survey_description;
        private OnItemClickListener itemClickListener;

        public SurveyTeacherHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            // ButterKnife fills the @BindView fields from the row view.
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getLayoutPosition gives the row's position in the current layout, which the
                // activity uses to index its list.
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so it reflects edits as soon as they are made, even before any
        // notify call.
        return surveys.size();
    }
}
