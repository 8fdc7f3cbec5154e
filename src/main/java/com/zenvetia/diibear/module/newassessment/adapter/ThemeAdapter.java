package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AssessmentList;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list that mixes class headers and themes, with the row kind taken from each item's type.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;

    private List<AssessmentList> assessments = new ArrayList<>();

    /**
     * Keeps the caller's list rather than a copy, so later changes to it need a notify call before
     * they show.
     */
    public ThemeAdapter(List<AssessmentList> assessments) {
        this.assessments = assessments;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return assessments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item type unchanged as the view type: 0 gives a header row, and any other
        // value gives a theme row.
        return assessments.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).bind(assessments.get(position));
        } else if (holder instanceof ThemeHolder) {
            ((ThemeHolder) holder).bind(assessments.get(position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflating with a null parent ignores the layout's own root layout params.
            View view = View.inflate(parent.getContext(), R.layout.item_assessment_theme_class, null);
            return new HeadHolder(view);

        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_assessment_theme, null);
            // The listener is read when the holder is created, so setListener must be called
            // before rows are built for it to reach them.
            return new ThemeHolder(view, listener);
        }
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_class_name)
        CustomerTextView tv_class_name;


        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }

        public void bind(AssessmentList assessmentList) {
            tv_class_name.setText(assessmentList.getThemeName());
        }
    }

    class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_theme_name)
        CustomerTextView tv_theme_name;
        @BindView(R.id.tv_theme_time)
        CustomerTextView tv_theme_time;
        @BindView(R.id.relative_unread)
        RelativeLayout relative_unread;
        @BindView(R.id.tv_unread_num)
        CustomerTextView tv_unread_num;
        private OnItemClickListener listener;

        public ThemeHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);

        }

        public void bind(AssessmentList assessmentList) {
            tv_theme_name.setText(assessmentList.getThemeName());
            tv_theme_time.setText(assessmentList.getThemeTime());
            // The unread badge is hidden when isUnreadNum is true and shown when it is false.
            if (assessmentList.isUnreadNum()==true) {
                relative_unread.setVisibility(View.GONE);
            } else {
                relative_unread.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the layout position, which may differ from the adapter position while
                // updates are pending.
                listener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }
}
