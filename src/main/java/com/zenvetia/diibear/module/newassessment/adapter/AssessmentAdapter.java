/*
 * Shows a list of AssessmentContent items in a RecyclerView with three row kinds chosen by each
 * item's type: 0 a title row, 1 a choice row with one rating image, 2 a text row. getItemViewType
 * returns the item's type, onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder picks the holder's bind by its class. The adapter keeps the list it is given
 * rather than a copy, so changes made to that list show up only after a notify call on the
 * adapter.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AssessmentContent;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class AssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AssessmentContent> items = new ArrayList<>();

    public AssessmentAdapter(List<AssessmentContent> items, int assessment_type) {
        // Replaces the initial empty list with the caller's list itself.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, so it must be 0, 1 or 2 to get a holder from
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, matching the holder onCreateViewHolder made for this
        // position's type.
        if (holder instanceof AssessmentAdapter.AssessmentTitleHolder) {
            AssessmentAdapter.AssessmentTitleHolder assessmentHolder = (AssessmentAdapter.AssessmentTitleHolder) holder;
            assessmentHolder.bind(items.get(position));
        } else if (holder instanceof AssessmentAdapter.AssessmentContentHolder) {
            AssessmentAdapter.AssessmentContentHolder contentHolder = (AssessmentAdapter.AssessmentContentHolder) holder;
            contentHolder.bind(items.get(position));
        } else if (holder instanceof AssessmentAdapter.AssessmentEditHolder) {
            AssessmentAdapter.AssessmentEditHolder editHolder = (AssessmentAdapter.AssessmentEditHolder) holder;
            editHolder.bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // Inflating with no parent means layout_ attributes on the row's root view are not
            // applied against the RecyclerView.
            View itemView = View.inflate(parent.getContext(), R.layout.item_assessment_content_title, null);
            return new AssessmentAdapter.AssessmentTitleHolder(itemView);
        } else if (viewType == 1) {
            View itemView = View.inflate(parent.getContext(), R.layout.item_assessment_content_choice, null);
            return new AssessmentAdapter.AssessmentContentHolder(itemView);
        } else if (viewType == 2) {
            View itemView = View.inflate(parent.getContext(), R.layout.item_assessment_content_edit, null);
            return new AssessmentAdapter.AssessmentEditHolder(itemView);
        }
        return null;
    }

    class AssessmentTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        CustomerTextView tv_title;
        @BindView(R.id.linear_point)
        LinearLayout linear_point;

        public AssessmentTitleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AssessmentContent item) {
            tv_title.setText(item.getContent());
            // Both branches set visibility because holders are reused; a teacher-word title hides
            // the point row, any other title shows it.
            if (item.isTeacherWord()) {
                linear_point.setVisibility(View.GONE);
            } else {
                linear_point.setVisibility(View.VISIBLE);
            }

        }
    }


    class AssessmentContentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_perfect)
        ImageView iv_perfect;
        @BindView(R.id.iv_good)
        ImageView iv_good;
        @BindView(R.id.iv_commom)
        ImageView iv_commom;

        public AssessmentContentHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AssessmentContent item) {
            tv_content.setText(item.getContent());
            // Points 1, 2 and 3 each show one image and hide the other two, e.g. point 2 shows
            // only iv_good. Any other point changes nothing, so the images keep whatever state the
            // reused holder last had.
            switch (item.getPoint()) {
                case 1:
                    iv_commom.setVisibility(View.VISIBLE);
                    iv_good.setVisibility(View.GONE);
                    iv_perfect.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_good.setVisibility(View.VISIBLE);
                    iv_perfect.setVisibility(View.GONE);
                    iv_commom.setVisibility(View.GONE);
                    break;
                case 3:
                    iv_perfect.setVisibility(View.VISIBLE);
                    iv_commom.setVisibility(View.GONE);
                    iv_good.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        }
    }


    class AssessmentEditHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_language)
        TextView tv_language;

        public AssessmentEditHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AssessmentContent item) {
            // Set visible on every bind so a reused holder always shows its text.
            tv_language.setVisibility(View.VISIBLE);
            tv_language.setText(item.getContent());

        }
    }

}
